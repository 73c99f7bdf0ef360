/*
 * Draws white text in a device font, and reports character widths and the line height from that
 * font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * White text in one of the phone's own fonts.
 */
public final class TextFont
{
    private Font        font;



    public TextFont(Font font)
    {
        this.font = font;
    }

    public final int charWidth(char c)
    {
        return this.font.charWidth(c);
    }

    public final int height()
    {
        return this.font.getHeight();
    }

    /**
     * Sets the font and the colour on each call, which leaves g white afterwards; render sets its
     * own colour again before filling.
     */
    public final void draw(Graphics g, String text, int offset, int length, int x, int y)
    {
        g.setFont(this.font);
        g.setColor(0xffffff);
        g.drawSubstring(text, offset, length, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
