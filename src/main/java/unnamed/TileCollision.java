package unnamed;

/**
 * Solid tiles as two range tables of (key, first, last) triples, read by linear scan.
 */
public final class TileCollision {
    private short[] floorRanges;
    private short[] wallRanges;
    private int columnCount;
    private int cellWidth;
    private int cellHeight;
    private int depthRows;

    public TileCollision(short[] floorRanges, short[] wallRanges, int columnCount, int rowCount, int cellWidth, int cellHeight, int depthRows) {
        this.floorRanges = floorRanges;
        this.wallRanges = wallRanges;
        this.columnCount = columnCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.depthRows = depthRows;
    }

    /**
     * Free travel in the given direction, capped at distance. 0 is unrestricted, 1 down, 2 right,
     * 3 left, 4 toward z 0, 5 toward the depth limit, anything else 0. A negative distance comes
     * straight back.
     */
    public final int distanceLimit(Actor actor, int direction, int distance) {
        int limit = 0;
        int x = actor.x;
        int y = actor.y;
        int z = actor.z;
        int width = actor.width;
        switch (direction) {
            case 0:
                limit = distance;
                break;
            case 1: {
                // distance down to the nearest floor under either edge
                int leftTile = x / cellWidth;
                int rightTile = (x + width) / cellWidth;
                int row = y / cellHeight;
                int rowsBelow;
                // y is the bottom edge. With cellHeight 16, y 40 (row 2) and a floor at row 5,
                // this gives 2*16 + 7 = 39, down to the last pixel of row 4.
                if ((rowsBelow = Math.min(floorBelow(leftTile, row), floorBelow(rightTile, row)) - row - 1) > 0)
                    limit = (int) Math.min((long) rowsBelow * cellHeight, distance);
                limit += cellHeight - y % cellHeight - 1;
                break;
            }
            case 2: {
                // free distance to the right, tile by tile until a block
                int right = x + width;
                int tileX = right / cellWidth;
                int row = y / cellHeight;
                // Room left in the current cell. A right edge of 20 in 16-wide cells gives 11.
                limit = cellWidth - right % cellWidth - 1;
                int next = tileX + 1;
                // Adds whole cells only while still short of distance and unblocked in the actor's
                // own row; columnCount bounds the column.
                for (; limit < distance && next < columnCount && !hasWall(next, row); limit += cellWidth, next++) {
                }
                break;
            }
            case 3: {
                // free distance to the left, tile by tile until a block
                int tileX = x / cellWidth;
                int row = y / cellHeight;
                // The left edge can reach the start of its cell.
                limit = x % cellWidth;
                int previous = tileX - 1;
                for (; limit < distance && previous >= 0 && !hasWall(previous, row); limit += cellWidth, previous--) {
                }
                break;
            }
            // Depth never goes below 0; negative z gives 0.
            case 4:
                if (z > 0)
                    limit = z;
                break;
            // Depth tops out at cellHeight * depthRows - 1.
            case 5:
                if (z < cellHeight * depthRows - 1)
                    limit = cellHeight * depthRows - 1 - z;
                break;
            default:
                break;
        }

        return Math.min(limit, distance);
    }

    /**
     * Distance from the bottom edge down to the floor. Unless flipped, it is measured one width
     * ahead on the facing side.
     */
    public final int groundDistance(Actor actor) {
        int x = actor.x;
        int y = actor.y;
        int width = actor.width;

        if (!actor.flipped) {
            if (actor.facingLeft) {
                x -= width;
            } else {
                x += width;
            }
        }

        int leftTile = x / cellWidth;
        int rightTile = (x + width) / cellWidth;
        int row = y / cellHeight;

        int min = Math.min(floorBelow(leftTile, row), floorBelow(rightTile, row));

        // No floor ahead gives Integer.MAX_VALUE.
        return (int) Math.min((long) (min - row - 1) * cellHeight + (cellHeight - y % cellHeight - 1), Integer.MAX_VALUE);
    }

    private int floorBelow(int column, int row) {
        // entries are (row, first column, last column)
        int floorCount = floorRanges.length / 3;
        for (int i = 0; i < floorCount; ++i) {
            short floorRow = floorRanges[i * 3];
            // Only rows strictly below row match. The first match in table order wins, so it is
            // the nearest floor only if entries are sorted by row.
            if (floorRow > row) {
                short firstColumn = floorRanges[i * 3 + 1];
                short lastColumn = floorRanges[i * 3 + 2];
                if (column >= firstColumn && column <= lastColumn)
                    return floorRow;
            }
        }

        // No floor found in this column.
        return Integer.MAX_VALUE;
    }

    /**
     * Rows are checked inclusively against each entry for the given column.
     */
    private boolean hasWall(int column, int row) {
        // entries are (column, first row, last row)
        int wallCount = wallRanges.length / 3;
        for (int i = 0; i < wallCount; i++) {
            short wallColumn = wallRanges[i * 3];
            if (wallColumn == column) {
                short firstRow = wallRanges[i * 3 + 1];
                short lastRow = wallRanges[i * 3 + 2];
                if (row >= firstRow && row <= lastRow)
                    return true;
            }
        }

        return false;
    }
}
