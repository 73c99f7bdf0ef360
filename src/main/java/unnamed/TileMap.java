/*
 * Draws a scrolled tile layer. tiles holds one unsigned byte per cell, row by row, with mapWidth
 * cells per row. Each byte indexes a tile in a tileset image laid out columns tiles across.
 * setView sets the scroll position in pixels. drawRegion fills a screen rectangle with the tiles
 * under the view, drawing each tile by shifting the whole tileset behind a clip window. It
 * restores the caller's clip after each tile and at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
    private byte[] tiles;
    private int mapWidth;
    private Image image;
    private int tileWidth;
    private int tileHeight;
    private int columns;
    private int viewX;
    private int viewY;

    public TileMap(byte[] tiles, String path, int mapWidth, int mapHeight, int tileWidth, int tileHeight, int viewX, int viewY) {
        this.tiles = tiles;
        try {
            this.image = Image.createImage("/" + path);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // columns is how many tiles fit across the tileset image. A 128-pixel-wide image with
        // 16-pixel tiles gives 8.
        this.columns = this.image.getWidth() / tileWidth;
        this.mapWidth = mapWidth;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.viewX = viewX;
        this.viewY = viewY;
    }

    public final void setView(int viewX, int viewY) {
        this.viewX = viewX;
        this.viewY = viewY;
    }

    public final void drawRegion(Graphics g, int x, int y, int width, int height) {
        int prevClipX = g.getClipX();
        int prevClipY = g.getClipY();
        int prevClipWidth = g.getClipWidth();
        int prevClipHeight = g.getClipHeight();

        // The requested rectangle is intersected with the current clip. If the intersection is
        // empty, nothing is drawn and the clip is left untouched.
        int clipX1 = Math.max(x, prevClipX);
        int clipX2 = x + width;
        if (clipX2 > prevClipX + prevClipWidth)
            clipX2 = prevClipX + prevClipWidth;
        int clipY1 = Math.max(y, prevClipY);
        int clipY2 = y + height;
        if (clipY2 > prevClipY + prevClipHeight)
            clipY2 = prevClipY + prevClipHeight;
        if (clipX1 >= clipX2 || clipY1 >= clipY2)
            return;
        g.setClip(clipX1, clipY1, clipX2 - clipX1, clipY2 - clipY1);
        // The view's offset inside its tile shifts every tile up and left. For example, viewX 37
        // with 16-pixel tiles starts at column 2 and draws 5 pixels left of x.
        int viewOffsetX = viewX % tileWidth;
        int viewOffsetY = viewY % tileHeight;
        int startCol = viewX / tileWidth;
        int startRow = viewY / tileHeight;
        // One extra column and row, with inclusive loop bounds, cover the partial tiles at both
        // edges. Width 128 with 16-pixel tiles draws columns startCol to startCol + 9.
        int endCol = startCol + width / tileWidth + 1;
        int endRow = startRow + height / tileHeight + 1;
        for (int row = startRow; row <= endRow; ++row)
            for (int col = startCol; col <= endCol; ++col) {
                short tile = tileAt(col, row);
                drawTile(tile, g, x - viewOffsetX + (col - startCol) * tileWidth, y - viewOffsetY + (row - startRow) * tileHeight);
            }
        g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
    }

    private short tileAt(int column, int row) {
        short value;

        try {
            // An index outside the array reads as tile 0.
            value = (short) this.tiles[column + row * this.mapWidth];
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            value = 0;
        }
        // tile bytes are unsigned
        if (value < 0)
            value += 256;

        return value;
    }

    private void drawTile(short tile, Graphics g, int dst_x, int dst_y) {
        int prevClipX = g.getClipX();
        int prevClipY = g.getClipY();
        int prevClipWidth = g.getClipWidth();
        int prevClipHeight = g.getClipHeight();

        // The tile number is read row by row across the tileset. Tile 10 in an 8-wide tileset is
        // column 2, row 1.
        int tileCol = tile % columns;
        int tileRow = tile / columns;

        int tileLeft = dst_x;
        int tileTop = dst_y;
        int tileRight = dst_x + tileWidth;
        int tileBottom = dst_y + tileHeight;
        // Each tile's clip is its own rectangle intersected with the clip set by drawRegion, so
        // tiles at the edges are cut to the region.
        int clipX1 = Math.max(tileLeft, prevClipX);
        int clipX2 = tileRight;
        if (clipX2 > prevClipX + prevClipWidth)
            clipX2 = prevClipX + prevClipWidth;
        int clipY1 = Math.max(tileTop, prevClipY);
        int clipY2 = tileBottom;
        if (clipY2 > prevClipY + prevClipHeight)
            clipY2 = prevClipY + prevClipHeight;
        if (clipX1 >= clipX2 || clipY1 >= clipY2)
            return;
        g.setClip(clipX1, clipY1, clipX2 - clipX1, clipY2 - clipY1);

        // Draws the whole tileset shifted so the wanted tile lands at dst; the clip shows only
        // that tile.
        g.drawImage(this.image, dst_x - tileCol * this.tileWidth, dst_y - tileRow * this.tileHeight, Graphics.TOP | Graphics.LEFT);
        g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
    }
}
