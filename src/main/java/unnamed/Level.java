/*
 * Builds a playable level from a binary resource in steps. The first loadChunk call reads the map,
 * the collision ranges and the entity count; each later call creates one entity, and the last
 * reads hazards and messages, then closes the stream. This way a loading screen can show
 * getProgress between calls. Once loaded, update, render and onKey drive play: sprites update
 * unless a message is up, the camera follows the player, sprites are drawn in z order, and
 * messages are shown one '|' separated page at a time with a NEXT soft key.
 */
package unnamed;

import com.fm.sw_rots.StarWars;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Level
{
	public StarWars			game;

	public TileCollision	collision;

	public JediBase				player;
	/**
	 * Set to each boss (entity type 2) as it is read, so it holds the last one in file order;
	 * cleared when the header is read.
	 */
	public BossBase				lastEnemy;
	public Hazard				startMarker, endMarker;
	public byte					spriteCount;
	public Actor[]					sprites;
	public byte					hazardCount;
	public Hazard[]			hazards;

	public String[]			messages;
	
	/**
	 * Top-left of the view in map pixels, recomputed at the start of render and passed to each
	 * sprite's drawAt.
	 */
	public int					cameraX, cameraY;
	public int					mapPixelHeight;

	public Random				random;
	public Image				hudImage;
	public TextFont				font;

	private int					mapWidth, mapHeight;
	private byte				tileWidth, tileHeight, depthRows;
	private TileMap				background;
	/**
	 * Scratch list of sprite indices sorted by z, one slot per sprite, ended by -1 when not full;
	 * rebuilt each frame.
	 */
	private byte[]				drawOrder;

	private boolean				showingMessage;
	/**
	 * charIndex is the page number inside the current message, counted in '|' separators, not a
	 * character position.
	 */
	private int					messageIndex, charIndex;

	private DataInputStream		input;
	/**
	 * -1 before the header, 0..spriteCount-1 while entities load, and spriteCount+1 after the
	 * final chunk.
	 */
	private int					loadIndex;




	public static final Level load(StarWars game, String resourceName)
	{
		return Level.loadAt(game, resourceName, -1, -1, -1);
	}
	
	/**
	 * Passing -1 as playerX keeps the player position stored in the level data; otherwise the
	 * spawn values replace it.
	 */
	public static final Level loadAt(StarWars game, String resourceName, int playerX, int playerY, int layer)
	{
		Actor.initialize();

		/* build a new level */
		Level level = new Level();
		level.random = new Random(System.currentTimeMillis());
		level.game = game;

		level.spawnX = playerX;
		level.spawnY = playerY;
		level.spawnLayer = layer;

		level.loadIndex = -1;

		try
		{
			// Only opens the stream; all parsing is deferred to loadChunk.
			final InputStream is = level.getClass().getResourceAsStream(resourceName);
			level.input = new DataInputStream(is);

			return level;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	public final boolean loadChunk()
	{
		System.gc();
		
		// Header layout: map width and height as ints, tile width, tile height and depth rows as
		// bytes, the background image name, then one tile byte per map cell.
		try { if (this.loadIndex == -1)
		{
			this.mapWidth = this.input.readInt();
			this.mapHeight = this.input.readInt();
			this.tileWidth = this.input.readByte();
			this.tileHeight = this.input.readByte();
			this.mapPixelHeight = this.mapHeight * this.tileHeight;
			this.depthRows = this.input.readByte();

			String bgImageName = this.input.readUTF();
			final byte[] mapData = new byte[this.mapWidth * this.mapHeight];
			this.input.readFully(mapData);

			this.background = new TileMap(mapData, bgImageName, this.mapWidth, this.mapHeight, 
									this.tileWidth, this.tileHeight, 0, 0);
			
			// Each range list starts with a byte count and holds three shorts per range.
			short floorRanges[] = new short[this.input.readByte() * 3];
			for (int c = 0; c < floorRanges.length; c++)
				floorRanges[c] = this.input.readShort();
			short wallRanges[] = new short[this.input.readByte() * 3];
			for (int c = 0; c < wallRanges.length; c++)
				wallRanges[c] = this.input.readShort();
			
			this.collision = new TileCollision(floorRanges, wallRanges, this.mapWidth, this.mapHeight,
									this.tileWidth, this.tileHeight, this.depthRows);

			this.lastEnemy = null;
			this.spriteCount = this.input.readByte();
			this.sprites = new Actor[this.spriteCount];

			this.loadIndex++;
			return false;
		}
		else if (this.loadIndex < this.spriteCount)
		{
			// Entity record: type and variant bytes, x, y and layer as shorts, then a byte count
			// of UTF string arguments.
			byte entityType = this.input.readByte();
			byte entityVariant = this.input.readByte();
			int x = this.input.readShort();
			int y = this.input.readShort();
			int layer = this.input.readShort();

			byte argCount = this.input.readByte();
			String args[] = new String[argCount];
			for (byte c = 0; c < argCount; c++)
				args[c] = this.input.readUTF();

			// Types 0 to 4 are player, creature, boss, droid and power-up; any other type leaves
			// its sprites slot null.
			switch (entityType)
			{
				case 0:
				{
					// -1 keeps the level's own position; otherwise the Jedi starts at the spawn place.
					if (this.spawnX == -1)
					{
						this.sprites[this.loadIndex] = this.player = 
							JediBase.create(this, x, y, layer, entityVariant, args);
					}
					else
					{
						this.sprites[this.loadIndex] = this.player = 
							JediBase.create(this, this.spawnX, spawnY, spawnLayer, entityVariant, args);	
					}

					break;
				}

				case 1:
				{
					this.sprites[this.loadIndex] = Creature.create(this, x, y, layer, entityVariant, args);

					break;
				}

				case 2:
				{
					this.sprites[this.loadIndex] = this.lastEnemy = 
						BossBase.create(this, x, y, layer, entityVariant, args);

					break;
				}

				case 3:
				{
					this.sprites[this.loadIndex] = Droid.create(this, x, y, layer, entityVariant, args);

					break;
				}

				case 4:
				{
					this.sprites[this.loadIndex] = PowerUp.create(this, x, y, layer, entityVariant, args);

					break;
				}
			}

			this.loadIndex++;
			return false;
		}
		else
		{
			// Hazard record: kind byte, then x, y, layer, width and height as shorts; kind 5
			// becomes the start marker and kind 6 the end marker.
			this.hazardCount = this.input.readByte();
			this.hazards = new Hazard[this.hazardCount];
			for (int c = 0; c < this.hazardCount; c++)
			{
				Hazard hazard = new Hazard();
				
				hazard.kind = this.input.readByte();
				hazard.x = this.input.readShort();
				hazard.y = this.input.readShort();
				hazard.layer = this.input.readShort();
				hazard.width = this.input.readShort();
				hazard.height = this.input.readShort();
				
				hazard.reached = false;
				this.hazards[c] = hazard;
				
				if (hazard.kind == 5)
					this.startMarker = hazard;
				if (hazard.kind == 6)
					this.endMarker = hazard;
			}

			short messageCount = this.input.readByte();
			this.messages = new String[messageCount];
			for (int c = 0; c < messageCount; c++)
				this.messages[c] = this.input.readUTF();

			this.drawOrder = new byte[this.spriteCount];
			
			try { this.hudImage = Image.createImage("/hud.png"); }
			catch (Exception e) { this.hudImage = null; }

			this.font = this.game.font;
			this.showingMessage = false;

			// The stream is closed and released here, so loadChunk must not be called again after
			// it returns true.
			this.input.close();
			this.input = null;

			System.gc();
			
			this.loadIndex++;
			return true;
		}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// An exception gives false after printing its trace, the same result as an ordinary
		// unfinished chunk.
		return false;
	}
	
	/**
	 * Example with 4 entities: 0 after the header, 40 after two entities, 80 after all four, 100
	 * after the final chunk.
	 */
	public final int getProgress()
	{
		if (this.loadIndex == -1)
			return 0;
		return this.loadIndex * 100 / (this.spriteCount + 1);
	}
	
	private int spawnX, spawnY, spawnLayer;

	private Level()
	{
	}

	/**
	 * The pause key works even while a message is shown; other keys reach the player only when no
	 * message is up.
	 */
	public final void onKey(int key)
	{
		if (key == -999)
		{
			/* pause game */
			this.game.pauseGame();
			return;
		}
		
		if (this.showingMessage)
		{
			/* show next message */
			if (key == -998)
			{
				this.charIndex++;
				// findLineStart returns -1 once the page number passes the last '|' page, which
				// closes the message and clears the NEXT label.
				if (this.findLineStart(this.messages[this.messageIndex], this.charIndex) == -1)
				{
					this.showingMessage = false;
					this.game.setLeftLabel(null);
				}
			}
		}
		else
		{
			this.player.move(key);
		}
	}
	
	public final void updateSoftKeys()
	{
		if (this.showingMessage)
			this.game.setLeftLabel("NEXT");
		else
			this.game.setLeftLabel(null);
		this.game.setRightLabel("PAUSE");
	}

	public final void startAttack(int action)
	{
		if (!this.showingMessage)
			this.player.startAttack(action);
	}

	public final void update(long delta)
	{
		// While a message is up, no sprite updates, which freezes play until the player pages
		// through it.
		if (!this.showingMessage)
		{
			for (byte c = 0; c < this.spriteCount; c++)
			{
				/* update visible sprites */
				if (this.sprites[c].isAlive())
					this.sprites[c].update(delta);
			}
		}
		
		if (this.isAtEnd())
			this.player.pathX = this.player.pathLayer = this.player.pathY =  -1;
	}

	public final void render(Graphics g)
	{
		// Centers the player on the 132 px screen: x 200 and width 20 give 144, clamped to 0
		// and to the map width minus 132.
		this.cameraX = this.player.x - (132 - this.player.width) / 2;
		if (this.cameraX < 0)
			this.cameraX = 0;
		else if (this.cameraX >= this.mapWidth * this.tileWidth - 132)
			this.cameraX = this.mapWidth * this.tileWidth - 132;

		// Puts the player's drawn position 70 px below the top of the view; only the top edge is
		// clamped.
		this.cameraY = this.player.y + this.player.z - this.player.lookOffset - 70;
		if (this.cameraY < 0)
			this.cameraY = 0;

		/* draw level (background) */
		this.background.setView(this.cameraX, this.cameraY);
		this.background.drawRegion(g, 0, 0, 132, 140);

		this.renderSprites(g);

		/* draw interface */
		if (this.showingMessage)
			this.renderMessage(g);
	}

	public final void resetSprites()
	{
		for (int c = 0; c < this.spriteCount; c++)
			this.sprites[c].reset();
	}
	
	/**
	 * The end counts only after any message shown on reaching the marker has been dismissed.
	 */
	public final boolean isAtEnd()
	{
		return this.endMarker.reached && !this.showingMessage;
	}
	
	public final boolean isPlayerDead()
	{
		return this.player.dead;
	}
	
	/**
	 * Starts at page 0; the next update stops moving sprites until the message closes.
	 */
	public final void showMessage(int index)
	{
		this.messageIndex = index;
		this.charIndex = 0;
		this.showingMessage = true;
		this.game.setLeftLabel("NEXT");
	}
	
	
	/** INTERNAL **/

	private final void renderSprites(Graphics g)
	{
		// Insertion sort by z: lower z is drawn first, so higher z ends up on top; sprite 0 starts
		// the list and is not tested with isDrawable.
		final byte[] drawOrder = this.drawOrder;
		
		drawOrder[0] = 0;
		drawOrder[1] = -1;
		
		byte currentIndex = 1, endIndex = 0;
		for (byte c = 1; c < this.spriteCount; c++)
		{
			/* test sprite for draw (visibility and range) */
			if (this.sprites[c].isDrawable())
			{
				/* find next order index */
				endIndex = 0;
				// Stops at the first entry whose z is not smaller, so a sprite with equal z goes
				// before it and is drawn underneath.
				while (drawOrder[endIndex] != -1)
				{
					if (this.sprites[c].z > this.sprites[drawOrder[endIndex]].z)
						endIndex++;
					else
						break;
				}
				
				// Example: with sprite 0 at z 10, a sprite at z 5 gives order [1, 0, -1], and one
				// at z 20 is then appended to give [1, 0, 2, -1].
				if (endIndex == currentIndex)
				{
					if (endIndex < this.spriteCount - 1)
						drawOrder[endIndex + 1] = -1;
				}
				else
				{
					// Shifts entries from currentIndex down to endIndex one slot up, moving the -1
					// terminator along while there is room.
					for (byte i = currentIndex; i >= endIndex; i--)
					{
						if (i < this.spriteCount - 1)
							drawOrder[i + 1] = drawOrder[i];
					}
				}
				drawOrder[endIndex] = c;
				
				currentIndex++;
			}
		}
		
		/* draw sprites in order */
		for (byte c = 0; c < this.spriteCount; c++)
		{
			// When every sprite is drawable the list fills all slots with no terminator, so the
			// loop bound ends it instead.
			if (drawOrder[c] == -1)
				break;
			this.sprites[drawOrder[c]].drawAt(g, this.cameraX, this.cameraY);
		}
	}

	/**
	 * Returns the index just after the index-th '|', or 0 for page 0. Example: for "A|B", page 1
	 * gives 2 and page 2 gives -1.
	 */
	private final int findLineStart(String text, int index)
	{
		int amount = 0;
		int i = 0;
		for (; amount < index; i++)
		{
			if (i == text.length())
				return -1;
			if (text.charAt(i) == '|')
				amount++;
		}
		return i;
	}
	
	/**
	 * Returns the last index before the next '|' or the end of the text: for "A|B", 0 gives 0 and
	 * 2 gives 2.
	 */
	private final int findLineEnd(String text, int index)
	{
		while ((index + 1) < text.length())
		{
			if (text.charAt(index + 1) == '|')
				break;
			index++;
		}
		return index;
	}
	
	private final void renderMessage(Graphics g)
	{
		final String message = this.messages[this.messageIndex];
		final int first = this.findLineStart(message, this.charIndex);
		final int last = this.findLineEnd(message, first);
		
		/* compute lineCount */
		int length = 0, lengthAtLastWhitespace = 0;
		int lineCount = 1;
		// First pass only counts wrapped lines so the black box can be sized before any text is
		// drawn.
		for (int i = first; i <= last; i++)
		{
			char c = message.charAt(i);
			length += this.font.charWidth(c);
			
			/* update length at last whitespace to ensure correct line break */
			if (c == ' ')
				lengthAtLastWhitespace = length;
			/* the next line */
			else if (length > 132)
			{
				lineCount++;
				// The text after the last space moves to the new line, so its width stays in
				// length.
				length -= lengthAtLastWhitespace;
				lengthAtLastWhitespace = 0;
			}
		}
		
		final int fontHeight = this.font.height();
		g.setColor(0x000000);
		// Example: font height 8 with two lines gives a box 1 + 9 * 2 = 19 px tall.
		g.fillRect(0, 0, 132, 1 + (fontHeight + 1) * lineCount);
		
		/* actually paint text */
		length = 0;
		lengthAtLastWhitespace = 0;

		int begin = first, end = first;
		int currentY = 1;
		for (int i = first; i <= last; i++)
		{
			char c = message.charAt(i);
			length += this.font.charWidth(c);
			
			/* update length at last whitespace to ensure correct line break */
			if (c == ' ')
			{
				lengthAtLastWhitespace = length;
				end = i;
			}
			/* the next line */
			else if (length > 132)
			{
				/* draw the line and reset offset */
				this.font.draw(g, message, begin, end - begin, 0, currentY);
				currentY += fontHeight + 1;
				
				length -= lengthAtLastWhitespace;
				lengthAtLastWhitespace = 0;

				begin = end + 1;
			}
		}
		
		// Draws whatever remains after the last wrap, through the page's final character.
		this.font.draw(g, message, begin, last - begin + 1, 0, currentY);
	}


}
