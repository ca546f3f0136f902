import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Window;

//Popup window that contains the tips message
public class cootips extends Window
{
public String m_tipsText = "";

public int m_tipsWidth = 200;
public int m_tipsHeight = 30;
public int m_tipsX = 200;
public int m_tipsY = 200;

public boolean m_topTips = false;
public boolean m_show = false;	//A flag for checking whether the tips window is first time show(create)

cooscale m_caller;
coolab labtips;

/*Constructor taking the caller bean, the owner frame, the tips text and the label color
 */
  public cootips(cooscale caller, Frame parent, String content, int color)
  {
	super(parent);
	this.setLayout(null);
    resize(insets().left + insets().right + 430, insets().top + insets().bottom + 270);

	// The color argument is read as a 0xRRGGBB value for the label background.
	setBackground(new Color(0x000000));

	m_caller = caller;
	m_tipsText = content;
	// coolab reads its colors from m_caller, so m_caller must be set before this line. The label's
	// background is then overridden by the color argument.
	labtips = new coolab(this, m_tipsText);

    labtips.reshape(insets().left, insets().top, 192, 132);
	labtips.setBackground(new Color(color));
	add(labtips);
	labtips.setText(m_tipsText);
  }



  public void setContent(String t)
  {
	m_tipsText = t;
	labtips.setText(m_tipsText);
	repaint();
  }





  boolean fComponentsAdjusted = false;

  void cootips_MouseExit(Event event)
  {
    hide();
  }


  public boolean handleEvent(Event event)
  {
    // Leaving the window hides the tips, matching the label's own handling.
    if (event.id == Event.MOUSE_EXIT) {
		  cootips_MouseExit(event);
		  return true;
    }  else  {
		  return super.handleEvent(event);
	  }
  }




}
