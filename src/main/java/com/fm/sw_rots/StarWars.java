/*
 * Runs the game as a state machine over screen: title, loading, playing and paused. Key presses,
 * updates and rendering each branch on screen, and startLevel sets level before any screen that
 * uses it. Loading calls Level.loadChunk once per update until it reports done. The saved level
 * index picks the resource to load; it is advanced and written back each time a level's end is
 * reached, and passing the last level takes it back to 0 and to the title.
 */
package com.fm.sw_rots;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.BossBase;
import unnamed.GameMidlet;
import unnamed.Level;
import unnamed.SaveData;
import unnamed.TextFont;

/**
 * Starts the game: a title, the levels in order behind a loading bar, a pause screen, and the
 * number of the level reached, kept in the record store.
 */
public final class StarWars extends GameMidlet
{
    /**
     * Indexed by save.level, so that value must stay within 0 to 3.
     */
    private static final String[]   LEVELS      = { "/level1.lvl", "/level2.lvl", "/level3.lvl", "/level4.lvl" };
    private static final int        TITLE       = 0, LOADING = 1, PLAYING = 2, PAUSED = 3;

    public TextFont     font;

    private SaveData    save;
    private Level       level;
    /**
     * One of the four screen constants; render and both key handlers branch on it.
     */
    private int         screen;



    public final void initialize()
    {
        this.font = new TextFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        this.save = new SaveData();
        // Fills save from the record store before the title reads save.level.
        this.loadData(this.save);
        this.showTitle();
    }

    public final void pauseGame()
    {
        if (this.screen == StarWars.PLAYING)
        {
            this.screen = StarWars.PAUSED;
            this.setLeftLabel("RESUME");
            this.setRightLabel("EXIT");
        }
    }

    /**
     * Keys are ignored while loading. The -999 test comes before the title and pause tests, so it
     * quits from the title or the pause screen.
     */
    public final void onKeyPressed(int key)
    {
        if (this.screen == StarWars.PLAYING)
        {
            // The key code itself is what gets passed to startAttack.
            if (key == Canvas.FIRE)
                this.level.startAttack(key);
            else
                this.level.onKey(key);
        }
        else if (this.screen != StarWars.LOADING && key == -999)
            this.quit();
        else if (this.screen == StarWars.TITLE && key == -998)
            this.startLevel();
        else if (this.screen == StarWars.PAUSED && key == -998)
        {
            // Resuming restores the level's own labels in place of RESUME and EXIT.
            this.screen = StarWars.PLAYING;
            this.level.updateSoftKeys();
        }
    }

    public final void onKeyReleased(int key)
    {
    }

    public final void update(long delta)
    {
        if (this.screen == StarWars.LOADING)
        {
            // One chunk per update keeps each frame short; play starts only once loadChunk returns
            // true.
            if (this.level.loadChunk())
            {
                this.screen = StarWars.PLAYING;
                this.level.updateSoftKeys();
            }
        }
        else if (this.screen == StarWars.PLAYING)
        {
            this.level.update(delta);
            // A dead player restarts the same level's sprites, and the save is not touched.
            if (this.level.isPlayerDead())
                this.level.resetSprites();
            else if (this.level.isAtEnd())
            {
                /* after the last level the save goes back to the first */
                this.save.level = (this.save.level + 1) % StarWars.LEVELS.length;
                this.saveData(this.save);
                // Example: ending level 4 makes the index (3 + 1) % 4 = 0, which is saved, and the
                // title then shows LEVEL 1.
                if (this.save.level == 0)
                    this.showTitle();
                else
                    this.startLevel();
            }
        }
    }

    public final void render(Graphics g)
    {
        g.setColor(0x000000);
        // Clears only the clip rectangle, so everything is redrawn over black each frame.
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

        if (this.screen == StarWars.LOADING)
        {
            this.drawText(g, "LOADING", 60);
            g.setColor(0xf00000);
            // The bar is 4 px high and getProgress() px wide; a progress of 50 draws a 50 px bar
            // starting at x 16.
            g.fillRect(16, 76, 100 * this.level.getProgress() / 100, 4);
        }
        else if (this.screen == StarWars.TITLE)
            this.drawText(g, "LEVEL " + (this.save.level + 1), 60);
        else
        {
            this.level.render(g);
            // The player's bar sits at the left edge; a living lastEnemy draws its own bar on the
            // right.
            BossBase.drawBar(g, this.level, this.level.player.headImage, 0, this.level.player.health,
                    this.level.player.maxHealth);
            if (this.level.lastEnemy != null && this.level.lastEnemy.isAlive())
                this.level.lastEnemy.drawHealthBar(g);
            // The pause text is drawn over the frozen level, because update does not step the
            // level while paused.
            if (this.screen == StarWars.PAUSED)
                this.drawText(g, "PAUSED", 60);
        }
    }

    private final void drawText(Graphics g, String text, int y)
    {
        this.font.draw(g, text, 0, text.length(), 16, y);
    }

    private final void showTitle()
    {
        this.screen = StarWars.TITLE;
        this.setLeftLabel("PLAY");
        this.setRightLabel("EXIT");
    }

    private final void startLevel()
    {
        // The level is loaded first and then filled in chunk by chunk from the LOADING branch of
        // update.
        this.level = Level.load(this, StarWars.LEVELS[this.save.level]);
        this.screen = StarWars.LOADING;
        this.setLeftLabel(null);
        this.setRightLabel(null);
    }
}
