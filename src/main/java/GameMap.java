import java.io.IOException;
import java.io.InputStream;

/**
 * A level read from a resource of whitespace-separated integers: cols, rows, the tile grid row by
 * row, then the overlay grid. Grids are indexed [col][row]; offsetX and offsetY place the map on
 * the screen in pixels.
 */
public final class GameMap {
	public int cols;
	public int rows;
	public int[][] tiles;
	public int[][] overlays;
	public int offsetX;
	public int offsetY;

	public GameMap(String name) {
		InputStream input = getClass().getResourceAsStream(new StringBuffer("/").append(name).toString());
		try {
			cols = readInt(input);
			rows = readInt(input);
			tiles = readGrid(input);
			overlays = readGrid(input);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private int[][] readGrid(InputStream input) throws IOException {
		int[][] grid = new int[cols][rows];
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				grid[col][row] = readInt(input);
			}
		}
		return grid;
	}

	private static int readInt(InputStream input) throws IOException {
		int c = input.read();
		while (c >= 0 && c <= ' ') {
			c = input.read();
		}
		boolean negative = c == '-';
		if (negative) {
			c = input.read();
		}
		int value = 0;
		while (c >= '0' && c <= '9') {
			value = value * 10 + c - '0';
			c = input.read();
		}
		return negative ? -value : value;
	}
}
