/*
 * Describes the cooscale bean to JavaBeans introspection: it supplies 16- and 32-pixel icons,
 * chains in the superclass's BeanInfo so that inherited features are still reported, and lists an
 * explicit set of 31 bound properties that builder tools show instead of those found by reflection
 * on this class. Each descriptor is resolved against cooscale's accessor methods, and any
 * IntrospectionException is rethrown as an Error, so one unresolvable property name makes the
 * whole lookup fail rather than being skipped.
 */
import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This is a simple BeanInfo class that describes a cooscale bean.
 *
 * @see cooscale
 *
 */
public class cooscaleBeanInfo extends SimpleBeanInfo {

	/**
	 * The single class that every descriptor is resolved against and whose superclass supplies the
	 * additional BeanInfo.
	 */
	private static final Class beanClass = cooscale.class;

	/**
	 * @return the icon for the bean
	 */
	public Image getIcon (int type) {
	    // Colour and mono requests of the same size share one image, so a tool asking for
	    // ICON_MONO_16x16 gets the same cooscale16.gif as one asking for colour.
	    if (type == BeanInfo.ICON_COLOR_16x16
		|| type == BeanInfo.ICON_MONO_16x16) {
		// loadImage resolves the name as a resource next to this class and yields null if the file
		// is absent.
		return loadImage ("cooscale16.gif");
	    } else if (type == BeanInfo.ICON_COLOR_32x32
		|| type == BeanInfo.ICON_MONO_32x32) {
		return loadImage ("cooscale32.gif");
	    }
	    // Other icon kinds fall through to null, which the BeanInfo contract reads as no icon
	    // available.
	    return null;
	}

	/**
	 * @return an array with the BeanInfo of the bean's superclass
	 */
	public BeanInfo[] getAdditionalBeanInfo () {

	    try {
		BeanInfo[] bi = new BeanInfo[1];
		// The introspector merges the superclass's features with the descriptors returned here.
		bi[0] = Introspector.getBeanInfo (beanClass.getSuperclass ());
		return bi;

	    } catch (IntrospectionException e) {
		// Only the exception's text is carried into the Error; its stack trace is not attached.
		throw new Error (e.toString ());
	    }
	}

	/**
	 * @return an array with some important properties (all others are hidden)
	 */
	 public PropertyDescriptor[] getPropertyDescriptors() {
		  try {
			   // The two-argument constructor derives accessor names from the capitalised property
			   // name, e.g. "displayText" needs getDisplayText and setDisplayText (isDisplayText
			   // for a boolean), and throws IntrospectionException if either is missing.
			   PropertyDescriptor displayText	= new PropertyDescriptor("displayText", beanClass);

			   PropertyDescriptor textColor	= new PropertyDescriptor("textColor", beanClass);
			   PropertyDescriptor barForeground	= new PropertyDescriptor("barForeground", beanClass);
			   PropertyDescriptor barBackground	= new PropertyDescriptor("barBackground", beanClass);
			   PropertyDescriptor beanBackground= new PropertyDescriptor("beanBackground", beanClass);
			   PropertyDescriptor tipsForeground= new PropertyDescriptor("tipsForeground", beanClass);
			   PropertyDescriptor tipsBackground= new PropertyDescriptor("tipsBackground", beanClass);
			   PropertyDescriptor percent = new PropertyDescriptor("percent", beanClass);
			   PropertyDescriptor bevel = new PropertyDescriptor("bevel", beanClass);
				PropertyDescriptor outerTLShadowColor = new PropertyDescriptor("outerTLShadowColor", beanClass);
				PropertyDescriptor outerBRShadowColor = new PropertyDescriptor("outerBRShadowColor", beanClass);
				PropertyDescriptor innerTLShadowColor = new PropertyDescriptor("innerTLShadowColor", beanClass);
				PropertyDescriptor innerBRShadowColor = new PropertyDescriptor("innerBRShadowColor", beanClass);
			   PropertyDescriptor tipsX = new PropertyDescriptor("tipsX", beanClass);
			   PropertyDescriptor tipsY = new PropertyDescriptor("tipsY", beanClass);
			   PropertyDescriptor tipsWidth = new PropertyDescriptor("tipsWidth", beanClass);
			   PropertyDescriptor tipsHeight = new PropertyDescriptor("tipsHeight", beanClass);
			   PropertyDescriptor buttonLabel = new PropertyDescriptor("buttonLabel", beanClass);
			   PropertyDescriptor tipsText = new PropertyDescriptor("tipsText", beanClass);
			   PropertyDescriptor soundURL = new PropertyDescriptor("soundURL", beanClass);
			   PropertyDescriptor firstImageFileURL = new PropertyDescriptor("firstImageFileURL", beanClass);
			   PropertyDescriptor numImage = new PropertyDescriptor("numImage", beanClass);
			   PropertyDescriptor soundMode = new PropertyDescriptor("soundMode", beanClass);
			   PropertyDescriptor soundPlayStyle = new PropertyDescriptor("soundPlayStyle", beanClass);
			   PropertyDescriptor animationSpeed = new PropertyDescriptor("animationSpeed", beanClass);
			   PropertyDescriptor selfTest = new PropertyDescriptor("selfTest", beanClass);
			   PropertyDescriptor topTips = new PropertyDescriptor("topTips", beanClass);
			   PropertyDescriptor autoTipsHeight = new PropertyDescriptor("autoTipsHeight", beanClass);
			   PropertyDescriptor resetAfterCancel = new PropertyDescriptor("resetAfterCancel", beanClass);
			   PropertyDescriptor resetAfterFull = new PropertyDescriptor("resetAfterFull", beanClass);
			   PropertyDescriptor toCancel = new PropertyDescriptor("toCancel", beanClass);


			   // Marking a descriptor bound only tells tools to expect PropertyChangeEvents; the
			   // bean's setters must fire them. Display names repeat the programmatic names, so
			   // tools show them unchanged.
			   textColor.setBound(true);
			   textColor.setDisplayName("textColor");
			   barForeground.setBound(true);
			   barForeground.setDisplayName("barForeground");
			   barBackground.setBound(true);
			   barBackground.setDisplayName("barBackground");
			   beanBackground.setBound(true);
			   beanBackground.setDisplayName("beanBackground");
			   tipsForeground.setBound(true);
			   tipsForeground.setDisplayName("tipsForeground");
			   tipsBackground.setBound(true);
			   tipsBackground.setDisplayName("tipsBackground");
			   displayText.setBound(true);
			   displayText.setDisplayName("displayText");
			   percent.setBound(true);
			   percent.setDisplayName("percent");
			   bevel.setBound(true);
			   bevel.setDisplayName("bevel");
				outerTLShadowColor.setBound(true);
				outerTLShadowColor.setDisplayName("outerTLShadowColor");
				outerBRShadowColor.setBound(true);
				outerBRShadowColor.setDisplayName("outerBRShadowColor");
				innerTLShadowColor.setBound(true);
				innerTLShadowColor.setDisplayName("innerTLShadowColor");
				innerBRShadowColor.setBound(true);
				innerBRShadowColor.setDisplayName("innerBRShadowColor");
			   tipsX.setBound(true);
			   tipsX.setDisplayName("tipsX");
			   tipsY.setBound(true);
			   tipsY.setDisplayName("tipsY");
			   tipsWidth.setBound(true);
			   tipsWidth.setDisplayName("tipsWidth");
			   tipsHeight.setBound(true);
			   tipsHeight.setDisplayName("tipsHeight");
			   buttonLabel.setBound(true);
			   buttonLabel.setDisplayName("buttonLabel");
			   tipsText.setBound(true);
			   tipsText.setDisplayName("tipsText");
			   soundURL.setBound(true);
			   soundURL.setDisplayName("soundURL");
			   firstImageFileURL.setBound(true);
			   firstImageFileURL.setDisplayName("firstImageFileURL");
			   numImage.setBound(true);
			   numImage.setDisplayName("numImage");
			   soundMode.setBound(true);
			   soundMode.setDisplayName("soundMode");
			   soundPlayStyle.setBound(true);
			   soundPlayStyle.setDisplayName("soundPlayStyle");
			   animationSpeed.setBound(true);
			   animationSpeed.setDisplayName("animationSpeed");
			   selfTest.setBound(true);
			   selfTest.setDisplayName("selfTest");
			   topTips.setBound(true);
			   topTips.setDisplayName("topTips");
			   autoTipsHeight.setBound(true);
			   autoTipsHeight.setDisplayName("autoTipsHeight");
			   resetAfterCancel.setBound(true);
			   resetAfterCancel.setDisplayName("resetAfterCancel");
			   resetAfterFull.setBound(true);
			   resetAfterFull.setDisplayName("resetAfterFull");
			   toCancel.setBound(true);
			   toCancel.setDisplayName("toCancel");

			   // Array order is the order tools list the properties, which differs from creation
			   // order: displayText is created first but listed seventh, and bevel follows the
			   // four shadow colours.
			   PropertyDescriptor[] rv = {
				textColor, barForeground, barBackground, beanBackground, tipsForeground,
			   tipsBackground, displayText, percent, outerTLShadowColor,
				outerBRShadowColor, innerTLShadowColor, innerBRShadowColor, bevel,
			   tipsX, tipsY, tipsWidth, tipsHeight, buttonLabel, tipsText,
			   soundURL, firstImageFileURL, numImage,
			   soundMode, soundPlayStyle, animationSpeed, selfTest, topTips,
			   autoTipsHeight, resetAfterCancel, resetAfterFull, toCancel
			   };

			   // A new array and new descriptors are built on each call, so a caller changing them
			   // does not affect later calls.
			   return rv;
		  } catch (IntrospectionException e) {
			   // Reached when any one of the 31 constructors fails, so none of the properties are
			   // returned.
			   throw new Error(e.toString());
		  }
	 }

}


//end cooscaleBeanInfo
