/**
 * One lot on the board. category 10 marks a lot in use and 0 a free slot; x and y are pixels.
 * owner is the owning car's playerId + 1 (0 unowned), level the house level 1..4, type the
 * street and state 11 a lot that blinks until timer passes 50.
 */
public final class MapItem {
	public int category;
	public int x;
	public int y;
	public int timer;
	public int state;
	public int owner;
	public int level;
	public int type;
}
