import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;

//A Canvas Label
//will auto wrap the content of the label

public class coolab extends Canvas
{
cootips m_parent;
protected String text;
protected int align;
protected int baseline;
protected FontMetrics fm;

  public final static int ALIGN_LEFT = 0;
  public final static int ALIGN_CENTERED = 1;
  public final static int ALIGN_RIGHT = 2;

  public coolab(cootips parent, String s)
  {
    setText(s);
    setAlignStyle(ALIGN_LEFT);
	m_parent = parent;
  	setForeground(m_parent.m_caller.getTipsForeground());
	setBackground(m_parent.m_caller.getTipsBackground());
  }

  public int getAlignStyle() { return align; }
  public void setAlignStyle(int style) { align = style; invalidate(); }

  public String getText() { return text; }
  public void setText(String s) { text = s; repaint(); }

  public String paramString()
  {
    return "";
  }

  public void paint(Graphics g)
  {
	int start = 0;
	int pos = 0;
	if (text != null) {
		fm = getToolkit().getFontMetrics(getFont());
		// The baseline offset lets drawAlignedString place each line's text from the top of that
		// line.
		baseline = fm.getMaxAscent();

		Dimension d = size();
		int boundx = d.width;
		int boundy = d.height;

		int x = 0;
		int y = 0;
		int bestpos;
		int totalWidth;
		int oneCharWidth;
		// Draws one wrapped line per pass. It stops when the next line would pass the bottom edge,
		// or when start becomes -1 after the last word is drawn.
		while (y + fm.getHeight() <= boundy && start != -1) {
			while (start < text.length() && text.charAt(start) == ' ') {
				start ++;
				if (start >= text.length())
					break;
			}
			pos = start;

			//search for a possible line content
			String str = null, largestString = null; //largest string can put in a line
			bestpos = -1; //best str end point for newline
			// Grows the candidate one word at a time. When pos is -1 no space remains, so the
			// candidate is the rest of the text.
			while (pos >= start) {
				pos = text.indexOf(' ', pos + 1);
				if (pos == -1)
					str = text.substring(start);
				else
					str = text.substring(start, pos);
				if (fm.stringWidth(str) < boundx) { //Can fit into current line
					largestString = str;
					bestpos = pos;
				}
				else break;
				if (pos == -1) break; //This is the last string for newline
			}

			//largestString == null: Even a single word will be larger than boundx
			//<THIS PART SHOULD BE OPTIMISED>
			if (largestString == null) {
				totalWidth = 0;
				pos = start;
				while (pos < text.length()) {
					oneCharWidth = fm.charWidth(text.charAt(pos));
					if (totalWidth + oneCharWidth < boundx)
						totalWidth += oneCharWidth;
					else
						break;
					pos ++;
				}
				largestString = text.substring(start, pos);
				drawAlignedString(g, largestString, x, y, boundx);
				start = pos;
			}
			else {
				drawAlignedString(g, largestString, x, y, boundx);
				// Resume at the space after the drawn text. A bestpos of -1 means the last word
				// was drawn and ends the outer loop.
				start = bestpos;
			}
			//</THIS PART SHOULD BE OPTIMISED>
			y += fm.getHeight();
		}
		fm = null;
	}
  }
  protected void drawAlignedString(Graphics g, String s, int x, int y, int width)
  {
    int drawx = x;
    int drawy = y + baseline;

    // fm is only set while paint runs, so this method must be called from paint.
    if (align != ALIGN_LEFT) {
      int sw = fm.stringWidth(s);
      if (align == ALIGN_CENTERED)
        drawx += (width - sw) / 2;
      else if (align == ALIGN_RIGHT)
        drawx += width - sw;
    }

    g.drawString(s, drawx, drawy);
  }

//Hides the tips on mouse exit and opens the link on mouse up
	  public boolean handleEvent(Event event)
	  {
	    if (event.id == Event.MOUSE_EXIT) {
	      coolab_MouseExit(event);
		  return true;
        }
	    else if (event.id == Event.MOUSE_UP) {

		  coolab_MouseUp(event);
		  return true;
        }	    return super.handleEvent(event);
	  }

	  void coolab_MouseExit(Event event)
	  {
		m_parent.hide();
	  }


	  void coolab_MouseUp(Event event)
	  {
		Applet applet = m_parent.m_caller.m_applet;
		try
        {
			// A malformed link is only logged, and nothing is opened.
			URL uURL = new URL(m_parent.m_caller.m_coolshareURL);
			if (applet != null)  // no setApplet: nothing to open with
				applet.getAppletContext().showDocument(uURL);
		}
		catch (MalformedURLException me)
		{
			System.err.println("Can't open URL");
		}
	  }


}
