/*
 * Undecorated, always-on-top window sized to the given image and centered on screen; its paint
 * just draws the image at the top-left corner.
 */
package moneyview.gui.widget;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JWindow;

public final class SplashWindow
  extends JWindow
{
  private Image image = null;
  private int imageWidth;
  private int imageHeight;
  
  
  public SplashWindow(Image img)
  {
    super((Frame)null);
    
    this.setAlwaysOnTop(true);
    
    this.image = img;
    // The size is read from the image at construction, so the image must already know its
    // dimensions.
    this.imageWidth = this.image.getWidth(null);
    this.imageHeight = this.image.getHeight(null);
    
    this.setSize(new Dimension(this.imageWidth, this.imageHeight));
    this.setLocationRelativeTo(null);
  }
  
  
  public final void paint(Graphics g)
  {
    if (this.image != null) {
      g.drawImage(this.image, 0, 0, null);
    }
  }
}
