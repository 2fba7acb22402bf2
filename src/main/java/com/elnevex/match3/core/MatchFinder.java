/*
 * Finds groups of three or more alike tiles and candidate exchanges on a LevelBoard grid, and
 * decides what magic a match creates. findAllGroups runs collectLineTiles on each wrapped tile and
 * drops groups contained in another group. groupMatches then widens those groups with free-magic
 * chain targets and with tiles bound to blocking tiles, and createMagicFor picks a magic type from
 * a group's size and shape. findMatches and findShapeMatches look for tile pairs whose exchange
 * would complete a match, while resolveCombination handles a pair involving magic and changes the
 * tiles' magic in place. Scans run from currentRow and currentCol up to visibleRows and
 * visibleCols, exclusive, over grids indexed [row][column].
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.elnevex.match3.core.elements.ComboExplosive;
import com.elnevex.match3.core.elements.Explosive;
import com.elnevex.match3.core.elements.Pipe;
import com.elnevex.match3.core.elements.SuperElement;
import com.elnevex.match3.core.entity.MatchInfo;
import com.elnevex.match3.core.entity.MatchResult;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.magic.ColorMagic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchFinder {
	/**
	 * Supplies the element and tile grids, the scan window bounds and the two points that
	 * pickTileIndex favours. findByCode reads the window from here even when it is handed a
	 * different array.
	 */
	public LevelBoard board;

	/**
	 * Wraps one collectLineTiles group for findAllGroups. markSubsumed sets subsumed when another
	 * group holds all of its tiles, and findAllGroups leaves such groups out. The list is stored
	 * as given, and count is its size at construction.
	 */
	class MatchGroup<E> {
		public List<E> items;
		public int count;
		boolean subsumed;

		public MatchGroup(List<E> items) {
			this.items = items;
			count = items.size();
			subsumed = false;
		}

	}

	public MatchFinder(LevelBoard board) {
		this.board = board;
	}

	/**
	 * Two tiles can sit in one match only when both exist, sameKindAs holds and both are wrapped.
	 * An empty or unwrapped cell therefore breaks every shape tested in collectLineTiles and
	 * findShapeMatches.
	 */
	private static boolean areCompatible(Tile t1, Tile t2) {
		return t1 != null && t2 != null && t1.sameKindAs(t2) && t1.isWrapped() && t2.isWrapped();
	}

	/**
	 * findShapeMatches requires both tiles of a proposed exchange to pass this striped test.
	 */
	private static boolean isActive(Tile e) {
		return e != null && e.isStriped();
	}

	private static boolean isStable(Tile e) {
		return e != null && e.isWrapped() && e.isStriped();
	}

	/**
	 * Because && binds tighter than ||, the magic test reads as: either tile isSameMagic, or both
	 * carry a magic. In every case both tiles must be wrapped and striped.
	 */
	private static boolean isSpecialCombo(Tile t1, Tile t2) {
		return isStable(t1) && isStable(t2) &&
		(t1.isSameMagic() || t2.isSameMagic() || t1.getMagic() != null && t2.getMagic() != null);
	}

	/**
	 * Only tiles passing this test can receive a new magic in pickTileIndex.
	 */
	public static boolean isPlainTile(Tile e) {
		return e != null && e.getMagic() == null && !(e instanceof Pipe);
	}

	/**
	 * Merges groups into one list in first-seen order and drops repeats found by List.contains.
	 * The cost grows with the square of the tile count.
	 */
	public static List<Tile> flatten(List<List<Tile>> groups) {
		List<Tile> l = new ArrayList<Tile>();
		for (List<Tile> g : groups) {
			for (Tile e : g) {
				if (!l.contains(e)) {
					l.add(e);
				}
			}
		}
		return l;
	}

	/**
	 * Walks board.tiles, not board.elements, over the visible window.
	 */
	public List<GridTile> collectTiles() {
		GridTile[][] elements = board.tiles;
		List<GridTile> l = new ArrayList<GridTile>();
		for (int i = board.currentRow; i < board.visibleRows; i++) {
			for (int j = board.currentCol; j < board.visibleCols; j++) {
				GridTile e = elements[i][j];
				// Only GridTile entries with a type above zero are kept.
				if (e != null && e.getType() > 0) {
					l.add(e);
				}
			}
		}
		return l;
	}

	public List<Tile> pickRandom(int n) {
		return pickRandom(n, null);
	}

	/**
	 * Candidates are wrapped SuperElement tiles with no magic and no obstacle that are not
	 * explosives and not in exceptions. After a shuffle the first n are taken, so fewer than n
	 * come back when candidates run short, and none when n is zero or less. Example: 7 candidates
	 * with n = 3 give 3 random tiles.
	 */
	public List<Tile> pickRandom(int n, List<Tile> exceptions) {
		Tile[][] elements = board.elements;
		List<Tile> l = new ArrayList<Tile>();
		Array<Tile> m = new Array<Tile>();
		for (int i = board.currentRow; i < board.visibleRows; i++) {
			for (int j = board.currentCol; j < board.visibleCols; j++) {
				Tile e = elements[i][j];
				if (e != null && e.getMagic() == null && e instanceof SuperElement && e.isWrapped()
						&& e.getObstacle() == null
						// not a combo explosion
						&& !(e instanceof ComboExplosive)
						// not a magic item explosion
						&& !(e instanceof Explosive)
						// Let's not overlap something already picked up
						&& (exceptions == null || !exceptions.contains(e))
				) {
					m.add(e);
				}
			}
		}
		if (m.size > 0) {
			m.shuffle();
		}
		for (int i = 0; i < m.size && i < n; i++) {
			l.add(m.get(i));
		}
		return l;
	}

	/**
	 * Goes through the type's code string, so tiles are matched by code rather than by enum
	 * identity.
	 */
	public List<Tile> findByType(ElementType clearingType) {
		return findByCode(clearingType.code);
	}

	/**
	 * Compares the exact runtime class, so a subclass of clearingType is not found.
	 */
	public List<Tile> findByClass(Class<?> clearingType) {
		Tile[][] elements = board.elements;
		List<Tile> l = new ArrayList<Tile>();
		for (int i = board.currentRow; i < board.visibleRows; i++) {
			for (int j = board.currentCol; j < board.visibleCols; j++) {
				Tile e = elements[i][j];
				if (e != null && e.getClass().equals(clearingType)) {
					l.add(e);
				}
			}
		}
		return l;
	}

	public List<Tile> findByCode(String code) {
		return findByCode(board.elements, code);
	}

	/**
	 * For each wrapped tile, findShapeMatches gives at most one candidate exchange. Repeats, as
	 * judged by List.contains, are dropped. An empty list means no exchange was found around any
	 * wrapped tile.
	 */
	public List<MatchResult> findMatches(Tile[][] elements, int currentCol, int visibleCols, int currentRow, int visibleRows) {
		List<MatchResult> l = new ArrayList<MatchResult>();

		for (int i = currentRow; i < visibleRows; i++) {
			for (int j = currentCol; j < visibleCols; j++) {
				Tile e = elements[i][j];
				if (e != null && e.isWrapped()) {
					List<MatchResult> l1 = findShapeMatches(elements, e, currentCol, visibleCols, currentRow, visibleRows);
					if (isNotEmpty(l1)) {
						for (MatchResult l2 : l1) {
							if (!l.contains(l2)) {
								l.add(l2);
							}
						}
					}
				}
			}
		}
		return l;
	}

	public List<Tile> findByType(Tile[][] elements, ElementType type) {
		return findByCode(elements, type.code);
	}

	/**
	 * Returns the tiles that match with t, with t itself last. It returns null when t is not
	 * wrapped and an empty list when nothing matches. Branches are tried in order and the first
	 * fit wins, so larger shapes must stay above smaller ones. The order is: a three crossing
	 * another three, straight fives, corners of five, fours, a 2x2 block, then threes. Example:
	 * with like tiles at columns 4, 6 and 7 beside t at column 5, every earlier branch fails and
	 * the t3, t5, t6 branch gives four tiles.
	 */
	protected List<Tile> collectLineTiles(Tile[][] elementBoard, Tile t, int currentCol, int visibleCols, int currentRow,
			int visibleRows) {

		// Here i is the column and j the row, the reverse of the scan loops, where i is the row.
		int i = t.getColumn();
		int j = t.getRow();

		// neighbours along the column (t1, t2, t1b, t2b), the row (t3..t6) and the diagonals (t7..t10)
		Tile t1 = LevelBoard.getElementInRange(elementBoard, i, j + 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t2 = LevelBoard.getElementInRange(elementBoard, i, j + 2, currentCol, visibleCols, currentRow, visibleRows);

		Tile t1b = LevelBoard.getElementInRange(elementBoard, i, j - 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t2b = LevelBoard.getElementInRange(elementBoard, i, j - 2, currentCol, visibleCols, currentRow, visibleRows);

		Tile t3 = LevelBoard.getElementInRange(elementBoard, i - 1, j, currentCol, visibleCols, currentRow, visibleRows);
		Tile t4 = LevelBoard.getElementInRange(elementBoard, i - 2, j, currentCol, visibleCols, currentRow, visibleRows);
		Tile t5 = LevelBoard.getElementInRange(elementBoard, i + 1, j, currentCol, visibleCols, currentRow, visibleRows);
		Tile t6 = LevelBoard.getElementInRange(elementBoard, i + 2, j, currentCol, visibleCols, currentRow, visibleRows);

		Tile t7 = LevelBoard.getElementInRange(elementBoard, i - 1, j + 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t8 = LevelBoard.getElementInRange(elementBoard, i - 1, j - 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t9 = LevelBoard.getElementInRange(elementBoard, i + 1, j + 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t10 = LevelBoard.getElementInRange(elementBoard, i + 1, j - 1, currentCol, visibleCols, currentRow, visibleRows);

		List<Tile> l = null;
		// A tile that is not wrapped cannot anchor a match. Callers test for null as well as for
		// an empty list.
		if (t == null || !t.isWrapped()) {
			return null;
		}

		l = new ArrayList<Tile>();

		// The crossing branches also take the far tile of either arm when it matches, so these
		// groups hold five to seven tiles.
		if (areCompatible(t, t3) && areCompatible(t, t5) && areCompatible(t, t1) && areCompatible(t, t2)) {
			l.add(t3);
			l.add(t5);
			l.add(t1);
			l.add(t2);

			if (areCompatible(t, t4)) {
				l.add(t4);
			}
			if (areCompatible(t, t6)) {
				l.add(t6);
			}
		} else if (areCompatible(t, t3) && areCompatible(t, t5) && areCompatible(t, t1b) && areCompatible(t, t2b)) {
			l.add(t3);
			l.add(t5);
			l.add(t1b);
			l.add(t2b);

			if (areCompatible(t, t4)) {
				l.add(t4);
			}
			if (areCompatible(t, t6)) {
				l.add(t6);
			}
		} else if (areCompatible(t, t1) && areCompatible(t, t1b) && areCompatible(t, t3) && areCompatible(t, t4)) {
			l.add(t1);
			l.add(t1b);
			l.add(t3);
			l.add(t4);

			if (areCompatible(t, t2)) {
				l.add(t2);
			}
			if (areCompatible(t, t2b)) {
				l.add(t2b);
			}
		} else if (areCompatible(t, t1) && areCompatible(t, t1b) && areCompatible(t, t5) && areCompatible(t, t6)) {
			l.add(t1);
			l.add(t1b);
			l.add(t5);
			l.add(t6);

			if (areCompatible(t, t2)) {
				l.add(t2);
			}
			if (areCompatible(t, t2b)) {
				l.add(t2b);
			}
		} else if (areCompatible(t, t3) && areCompatible(t, t4) && areCompatible(t, t5) && areCompatible(t, t6)) {
			l.add(t3);
			l.add(t4);
			l.add(t5);
			l.add(t6);
		} else if (areCompatible(t, t1) && areCompatible(t, t2) && areCompatible(t, t1b) && areCompatible(t, t2b)) {
			l.add(t1);
			l.add(t2);
			l.add(t1b);
			l.add(t2b);
		} else if (areCompatible(t, t1) && areCompatible(t, t2) && areCompatible(t, t3) && areCompatible(t, t4)) {
			l.add(t1);
			l.add(t2);
			l.add(t3);
			l.add(t4);
		} else if (areCompatible(t, t1) && areCompatible(t, t2) && areCompatible(t, t5) && areCompatible(t, t6)) {
			l.add(t1);
			l.add(t2);
			l.add(t5);
			l.add(t6);
		} else if (areCompatible(t, t1b) && areCompatible(t, t2b) && areCompatible(t, t3) && areCompatible(t, t4)) {
			l.add(t1b);
			l.add(t2b);
			l.add(t3);
			l.add(t4);
		} else if (areCompatible(t, t1b) && areCompatible(t, t2b) && areCompatible(t, t5) && areCompatible(t, t6)) {
			l.add(t1b);
			l.add(t2b);
			l.add(t5);
			l.add(t6);
		} else if (areCompatible(t, t3) && areCompatible(t, t5) && areCompatible(t, t6)) {
			l.add(t3);
			l.add(t5);
			l.add(t6);
		} else if (areCompatible(t, t3) && areCompatible(t, t4) && areCompatible(t, t5)) {
			l.add(t3);
			l.add(t4);
			l.add(t5);
		} else if (areCompatible(t, t1) && areCompatible(t, t2) && areCompatible(t, t1b)) {
			l.add(t1);
			l.add(t2);
			l.add(t1b);
		} else if (areCompatible(t, t1) && areCompatible(t, t1b) && areCompatible(t, t2b)) {
			l.add(t1);
			l.add(t1b);
			l.add(t2b);
		}

		// Follow the "L" shape if possible
		else if (areCompatible(t, t3) && areCompatible(t, t1) && areCompatible(t, t7)) {
			l.add(t3);
			l.add(t1);
			l.add(t7);
			if (areCompatible(t, t2)) {
				l.add(t2);
			} else if (areCompatible(t, t1b)) {
				l.add(t1b);
			} else if (areCompatible(t, t4)) {
				l.add(t4);
			} else if (areCompatible(t, t5)) {
				l.add(t5);
			}
		} else if (areCompatible(t, t3) && areCompatible(t, t1b) && areCompatible(t, t8)) {
			l.add(t3);
			l.add(t1b);
			l.add(t8);
			if (areCompatible(t, t1)) {
				l.add(t1);
			} else if (areCompatible(t, t2b)) {
				l.add(t2b);
			} else if (areCompatible(t, t4)) {
				l.add(t4);
			} else if (areCompatible(t, t5)) {
				l.add(t5);
			}
		} else if (areCompatible(t, t5) && areCompatible(t, t1) && areCompatible(t, t9)) {
			l.add(t5);
			l.add(t1);
			l.add(t9);
			if (areCompatible(t, t2)) {
				l.add(t2);
			} else if (areCompatible(t, t1b)) {
				l.add(t1b);
			} else if (areCompatible(t, t3)) {
				l.add(t3);
			} else if (areCompatible(t, t6)) {
				l.add(t6);
			}
		} else if (areCompatible(t, t5) && areCompatible(t, t1b) && areCompatible(t, t10)) {
			l.add(t5);
			l.add(t1b);
			l.add(t10);
			if (areCompatible(t, t1)) {
				l.add(t1);
			} else if (areCompatible(t, t2b)) {
				l.add(t2b);
			} else if (areCompatible(t, t3)) {
				l.add(t3);
			} else if (areCompatible(t, t6)) {
				l.add(t6);
			}
		} else if (areCompatible(t, t3) && areCompatible(t, t4)) {
			l.add(t3);
			l.add(t4);
		} else if (areCompatible(t, t5) && areCompatible(t, t6)) {
			l.add(t5);
			l.add(t6);
		} else if (areCompatible(t, t1) && areCompatible(t, t2)) {
			l.add(t1);
			l.add(t2);
		} else if (areCompatible(t, t1b) && areCompatible(t, t2b)) {
			l.add(t1b);
			l.add(t2b);
		} else if (areCompatible(t, t3) && areCompatible(t, t5)) {
			l.add(t3);
			l.add(t5);
		} else if (areCompatible(t, t1) && areCompatible(t, t1b)) {
			l.add(t1);
			l.add(t1b);
		}

		// t is added only when something matched, so a no-match result stays empty for isNotEmpty.
		if (l.size() > 0) {
			l.add(t);
		}
		return l;
	}

	/**
	 * When both tiles carry magic, each is returned as a one-tile group and its magic is upgraded
	 * in place. Two horizontals in one row, or two verticals in one column, flip t1 to the other
	 * direction. A line with a grid puts the big line on the grid tile, and a line or grid with a
	 * cross puts bigCross on the cross tile; in both cases the other tile's magic is cleared. Two
	 * grids or two crosses both become big, and two same turn t1 into clear. Unlisted pairs, such
	 * as horizontals in different rows, keep their magic.
	 */
	public List<List<Tile>> resolveCombination(Tile[][] elementBoard, Tile t1, Tile t2, int currentCol, int visibleCols, int currentRow,
			int visibleRows) {
		List<Tile> l1, l2;
		List<List<Tile>> result = new ArrayList<List<Tile>>();

		if (t1.getMagic() != null && t2.getMagic() != null) {
			l1 = new ArrayList<Tile>();
			l1.add(t1);
			l2 = new ArrayList<Tile>();
			l2.add(t2);
			result.add(l1);
			result.add(l2);

			if (t1.getMagic().getMagicType() == MagicType.horizontal && t2.getMagic().getMagicType() == MagicType.horizontal
					&& t1.getRow() == t2.getRow()) {

				t1.setMagic(MagicFactory.createMagic(MagicType.vertical));
			} else if (t1.getMagic().getMagicType() == MagicType.vertical && t2.getMagic().getMagicType() == MagicType.vertical
					&& t1.getColumn() == t2.getColumn()) {

				t1.setMagic(MagicFactory.createMagic(MagicType.horizontal));
			} else if (t1.getMagic().getMagicType() == MagicType.horizontal && t2.getMagic().getMagicType() == MagicType.grid) {

				t1.setMagic(null);
				t2.setMagic(MagicFactory.createMagic(MagicType.bigHorizontal));

			} else if (t1.getMagic().getMagicType() == MagicType.vertical && t2.getMagic().getMagicType() == MagicType.grid) {

				t1.setMagic(null);
				t2.setMagic(MagicFactory.createMagic(MagicType.bigVertical));

			} else if (t1.getMagic().getMagicType() == MagicType.horizontal && t2.getMagic().getMagicType() == MagicType.cross) {

				t1.setMagic(null);
				t2.setMagic(MagicFactory.createMagic(MagicType.bigCross));

			} else if (t1.getMagic().getMagicType() == MagicType.vertical && t2.getMagic().getMagicType() == MagicType.cross) {

				t1.setMagic(null);
				t2.setMagic(MagicFactory.createMagic(MagicType.bigCross));

			} else if (t1.getMagic().getMagicType() == MagicType.grid && t2.getMagic().getMagicType() == MagicType.horizontal) {

				t1.setMagic(MagicFactory.createMagic(MagicType.bigHorizontal));
				t2.setMagic(null);

			} else if (t1.getMagic().getMagicType() == MagicType.grid && t2.getMagic().getMagicType() == MagicType.vertical) {

				t1.setMagic(MagicFactory.createMagic(MagicType.bigVertical));
				t2.setMagic(null);

			} else if (t1.getMagic().getMagicType() == MagicType.cross && t2.getMagic().getMagicType() == MagicType.horizontal) {

				t1.setMagic(MagicFactory.createMagic(MagicType.bigCross));
				t2.setMagic(null);

			} else if (t1.getMagic().getMagicType() == MagicType.cross && t2.getMagic().getMagicType() == MagicType.vertical) {

				t1.setMagic(MagicFactory.createMagic(MagicType.bigCross));
				t2.setMagic(null);

			} else if (t1.getMagic().getMagicType() == MagicType.grid && t2.getMagic().getMagicType() == MagicType.cross) {

				t1.setMagic(null);
				t2.setMagic(MagicFactory.createMagic(MagicType.bigCross));

			} else if (t1.getMagic().getMagicType() == MagicType.cross && t2.getMagic().getMagicType() == MagicType.grid) {

				t1.setMagic(MagicFactory.createMagic(MagicType.bigCross));
				t2.setMagic(null);

			} else if (t1.getMagic().getMagicType() == MagicType.grid && t2.getMagic().getMagicType() == MagicType.grid) {

				t1.setMagic(MagicFactory.createMagic(MagicType.bigGrid));
				t2.setMagic(MagicFactory.createMagic(MagicType.bigGrid));

			} else if (t1.getMagic().getMagicType() == MagicType.cross && t2.getMagic().getMagicType() == MagicType.cross) {

				t1.setMagic(MagicFactory.createMagic(MagicType.bigCross));
				t2.setMagic(MagicFactory.createMagic(MagicType.bigCross));

			} else if (t1.getMagic().getMagicType() == MagicType.same && t2.getMagic().getMagicType() == MagicType.same) {

				t1.setMagic(MagicFactory.createMagic(MagicType.clear));

			} else if (t1.getMagic().getMagicType() == MagicType.same) {

				((ColorMagic) t1.getMagic()).setElementType(t2.getElementType());

				// The same magic takes the other tile's element type, and every tile findByType
				// finds for that type gets a fresh magic of the other tile's kind. The result is
				// then replaced by the same tile alone, so the converted tiles are not returned
				// here.
				List<Tile> l = findByType(elementBoard, t2.type);
				if (l != null && l.size() > 0) {
					for (Tile t : l) {
						t.setMagic(MagicFactory.createMagic(t2.getMagic().getMagicType()));
					}
				}
				result = new ArrayList<List<Tile>>();
				l = new ArrayList<Tile>();
				l.add(t1);
				result.add(l);

			} else if (t2.getMagic().getMagicType() == MagicType.same) {

				((ColorMagic) t2.getMagic()).setElementType(t1.getElementType());

				// This mirrors the branch above with t1 and t2 swapped.
				List<Tile> l = findByType(elementBoard, t1.type);
				if (l != null && l.size() > 0) {
					for (Tile t : l) {
						t.setMagic(MagicFactory.createMagic(t1.getMagic().getMagicType()));
					}
				}

				result = new ArrayList<List<Tile>>();
				l = new ArrayList<Tile>();
				l.add(t2);
				result.add(l);
			}

		}
		// Only one of the two carries the "same" magic
		else if (t1.getMagic() != null &&

		t1.getMagic().getMagicType() == MagicType.same) {

			((ColorMagic) t1.getMagic()).setElementType(t2.getElementType());
			// With a single same magic, its cast requires a ColorMagic. That tile, now set to the
			// other tile's element type, is returned alone, and no line search runs for either
			// tile.
			l1 = new ArrayList<Tile>();
			l1.add(t1);
			result.add(l1);

		} else if (t2.getMagic() != null &&

		t2.getMagic().getMagicType() == MagicType.same) {

			((ColorMagic) t2.getMagic()).setElementType(t1.getElementType());
			l2 = new ArrayList<Tile>();
			l2.add(t2);
			result.add(l2);
		} else {

			// This branch also covers a single tile carrying a non-same magic. A tile that forms
			// no line adds nothing, so the result may be empty.
			l1 = collectLineTiles(elementBoard, t1, currentCol, visibleCols, currentRow, visibleRows);
			l2 = collectLineTiles(elementBoard, t2, currentCol, visibleCols, currentRow, visibleRows);

			if (isNotEmpty(l1)) {
				result.add(l1);
			}
			if (isNotEmpty(l2)) {
				result.add(l2);
			}
		}
		return result;
	}

	/**
	 * The window comes from board, not from the elements argument, so that array must cover the
	 * board's window.
	 */
	public List<Tile> findByCode(Tile[][] elements, String code) {
		List<Tile> l = new ArrayList<Tile>();

		for (int i = board.currentRow; i < board.visibleRows; i++) {
			for (int j = board.currentCol; j < board.visibleCols; j++) {
				Tile t = elements[i][j];
				if (t != null && t.getType().code.equals(code)) {
					l.add(t);
				}
			}
		}
		return l;
	}

	/**
	 * Builds the final groups to clear. The input groups are kept unchanged. Tiles reached through
	 * free-magic chains, and tiles bound to blocking tiles, are appended as one-tile groups. A
	 * tile already in an input group is never appended, and the appended groups follow HashSet
	 * order, not board order.
	 */
	public List<List<Tile>> groupMatches(Tile[][] elementBoard, List<List<Tile>> allGroups, int currentCol, int visibleCols, int currentRow,
			int visibleRows) {
		List<List<Tile>> result = new ArrayList<List<Tile>>();

		List<Tile> flattenedGroups = MatchFinder.flatten(allGroups);
		Set<Tile> finalGroup = new HashSet<Tile>();

		// finalGroup starts as the union of the input tiles, so collectChain and
		// addAdjacentMatches skip tiles that are already counted.
		for (List<Tile> item : allGroups) {
			finalGroup.addAll(item);
			result.add(item);
		}

		for (List<Tile> item : allGroups) {
			for (Tile element : item) {
				if (element.getFreeMagic() != null) {
					collectChain(elementBoard, element, finalGroup);
				}
			}
		}

		// The copy is iterated because addAdjacentMatches adds to finalGroup, and iterating the
		// growing set directly would throw ConcurrentModificationException. Only blocking tiles
		// from the input groups are checked, not tiles reached through chains.
		List<Tile> assymetricTiles = new ArrayList<Tile>(finalGroup);
		for (Tile t : assymetricTiles) {
			if (t.isBlocking() && flattenedGroups.contains(t)) {
				addAdjacentMatches(elementBoard, t, finalGroup, currentCol, visibleCols, currentRow, visibleRows);
			}
		}

		for (Tile t : finalGroup) {
			if (!flattenedGroups.contains(t)) {
				List<Tile> l = new ArrayList<Tile>();
				l.add(t);
				result.add(l);
			}
		}

		return result;
	}

	/**
	 * Adds each swappable target of element's free magic to finalGroup, and recurses into targets
	 * that carry free magic of their own, so one magic can set off a chain. A tile is added before
	 * its targets are followed and is skipped when already present, so cycles end. Targets are
	 * GridPoint2 with x as column and y as row, read as elementBoard[y][x].
	 */
	public void collectChain(Tile[][] elementBoard, Tile element, Set<Tile> finalGroup) {
		if (element != null && element.getFreeMagic() != null) {
			List<GridPoint2> l = element.getFreeMagic().findTargets(elementBoard);
			if (l != null && l.size() > 0) {
				for (GridPoint2 e : l) {
					Tile t = elementBoard[e.y][e.x];
					if (t != null && t.isSwappable() && !finalGroup.contains(t)) {
						finalGroup.add(t);
						if (t.getFreeMagic() != null) {
							collectChain(elementBoard, t, finalGroup);
						}
					}
				}
			}
		}
	}

	/**
	 * Checks the four orthogonal neighbours of asymTile that lie inside the window. Each neighbour
	 * whose bind(asymTile) returns true joins finalGroup. i is the column and j the row, and the
	 * grid is read as elements[row][column].
	 */
	public void addAdjacentMatches(Tile[][] elements, Tile asymTile, Set<Tile> finalGroup, int currentCol, int visibleCols, int currentRow,
			int visibleRows) {

		int i = asymTile.getColumn();
		int j = asymTile.getRow();

		if (j + 1 < visibleRows && elements[j + 1][i] != null) {
			if (elements[j + 1][i].bind(asymTile)) {
				if (!finalGroup.contains(elements[j + 1][i])) {
					finalGroup.add(elements[j + 1][i]);
				}
			}
		}
		if (j - 1 >= currentRow && elements[j - 1][i] != null) {
			if (elements[j - 1][i].bind(asymTile)) {
				if (!finalGroup.contains(elements[j - 1][i])) {
					finalGroup.add(elements[j - 1][i]);
				}
			}
		}
		if (i - 1 >= currentCol && elements[j][i - 1] != null) {
			if (elements[j][i - 1].bind(asymTile)) {
				if (!finalGroup.contains(elements[j][i - 1])) {
					finalGroup.add(elements[j][i - 1]);
				}
			}
		}
		if (i + 1 < visibleCols && elements[j][i + 1] != null) {
			if (elements[j][i + 1].bind(asymTile)) {
				if (!finalGroup.contains(elements[j][i + 1])) {
					finalGroup.add(elements[j][i + 1]);
				}
			}
		}
	}

	/**
	 * Looks for one exchange near t that would complete a match including t. The branches are
	 * exclusive, so the list holds zero or one MatchResult. Special combos between t and an
	 * orthogonal neighbour come first, then pairs completing a 2x2 block, then pairs completing a
	 * three in line. Both tiles of a pair must be striped, and the tile moving in must be
	 * compatible with t. t must not be null, since its row and column are read first.
	 */
	protected List<MatchResult> findShapeMatches(Tile[][] elements, Tile t, int currentCol, int visibleCols, int currentRow, int visibleRows) {
		List<MatchResult> result = new ArrayList<MatchResult>();

		int i = t.getColumn();
		int j = t.getRow();

		Tile t1 = LevelBoard.getElementInRange(elements, i, j + 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t2 = LevelBoard.getElementInRange(elements, i, j + 2, currentCol, visibleCols, currentRow, visibleRows);
		Tile t2a = LevelBoard.getElementInRange(elements, i, j + 3, currentCol, visibleCols, currentRow, visibleRows);

		Tile t1b = LevelBoard.getElementInRange(elements, i, j - 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t2b = LevelBoard.getElementInRange(elements, i, j - 2, currentCol, visibleCols, currentRow, visibleRows);
		Tile t2c = LevelBoard.getElementInRange(elements, i, j - 3, currentCol, visibleCols, currentRow, visibleRows);

		Tile t3 = LevelBoard.getElementInRange(elements, i - 1, j, currentCol, visibleCols, currentRow, visibleRows);
		Tile t4 = LevelBoard.getElementInRange(elements, i - 2, j, currentCol, visibleCols, currentRow, visibleRows);
		Tile t4a = LevelBoard.getElementInRange(elements, i - 3, j, currentCol, visibleCols, currentRow, visibleRows);
		Tile t5 = LevelBoard.getElementInRange(elements, i + 1, j, currentCol, visibleCols, currentRow, visibleRows);
		Tile t6 = LevelBoard.getElementInRange(elements, i + 2, j, currentCol, visibleCols, currentRow, visibleRows);
		Tile t6a = LevelBoard.getElementInRange(elements, i + 3, j, currentCol, visibleCols, currentRow, visibleRows);

		Tile t7 = LevelBoard.getElementInRange(elements, i - 1, j + 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t7a = LevelBoard.getElementInRange(elements, i - 2, j + 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t7b = LevelBoard.getElementInRange(elements, i - 1, j + 2, currentCol, visibleCols, currentRow, visibleRows);

		Tile t8 = LevelBoard.getElementInRange(elements, i - 1, j - 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t8a = LevelBoard.getElementInRange(elements, i - 2, j - 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t8b = LevelBoard.getElementInRange(elements, i - 1, j - 2, currentCol, visibleCols, currentRow, visibleRows);

		Tile t9 = LevelBoard.getElementInRange(elements, i + 1, j + 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t9a = LevelBoard.getElementInRange(elements, i + 2, j + 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t9b = LevelBoard.getElementInRange(elements, i + 1, j + 2, currentCol, visibleCols, currentRow, visibleRows);

		Tile t10 = LevelBoard.getElementInRange(elements, i + 1, j - 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t10a = LevelBoard.getElementInRange(elements, i + 2, j - 1, currentCol, visibleCols, currentRow, visibleRows);
		Tile t10b = LevelBoard.getElementInRange(elements, i + 1, j - 2, currentCol, visibleCols, currentRow, visibleRows);

		// the first pair of tiles around t whose swap would give a match
		if (isSpecialCombo(t, t1)) {
			result.add(new MatchResult(t, t1));
		} else if (isSpecialCombo(t, t1b)) {
			result.add(new MatchResult(t, t1b));
		} else if (isSpecialCombo(t, t3)) {
			result.add(new MatchResult(t, t3));
		} else if (isSpecialCombo(t, t5)) {
			result.add(new MatchResult(t, t5));
		} else if (areCompatible(t, t3) && areCompatible(t, t1) && areCompatible(t, t7a) && isActive(t7) && isActive(t7a)) {
			result.add(new MatchResult(t7, t7a));
		} else if (areCompatible(t, t3) && areCompatible(t, t1) && areCompatible(t, t7b) && isActive(t7) && isActive(t7b)) {
			result.add(new MatchResult(t7, t7b));
		} else if (areCompatible(t, t5) && areCompatible(t, t1) && areCompatible(t, t9a) && isActive(t9) && isActive(t9a)) {
			result.add(new MatchResult(t9, t9a));
		} else if (areCompatible(t, t5) && areCompatible(t, t1) && areCompatible(t, t9b) && isActive(t9) && isActive(t9b)) {
			result.add(new MatchResult(t9, t9b));
		} else if (areCompatible(t, t3) && areCompatible(t, t1b) && areCompatible(t, t8a) && isActive(t8) && isActive(t8a)) {
			result.add(new MatchResult(t8, t8a));
		} else if (areCompatible(t, t3) && areCompatible(t, t1b) && areCompatible(t, t8b) && isActive(t8) && isActive(t8b)) {
			result.add(new MatchResult(t8, t8b));
		} else if (areCompatible(t, t5) && areCompatible(t, t1b) && areCompatible(t, t10a) && isActive(t10) && isActive(t10a)) {
			result.add(new MatchResult(t10, t10a));
		} else if (areCompatible(t, t5) && areCompatible(t, t1b) && areCompatible(t, t10b) && isActive(t10) && isActive(t10b)) {
			result.add(new MatchResult(t10, t10b));
		} else if (areCompatible(t, t1) && areCompatible(t, t2a) && isActive(t2) && isActive(t2a)) {
			result.add(new MatchResult(t2, t2a));
		} else if (areCompatible(t, t1) && areCompatible(t, t7b) && isActive(t2) && isActive(t7b)) {
			result.add(new MatchResult(t2, t7b));
		} else if (areCompatible(t, t1) && areCompatible(t, t9b) && isActive(t2) && isActive(t9b)) {
			result.add(new MatchResult(t2, t9b));
		} else if (areCompatible(t, t2) && areCompatible(t, t7) && isActive(t1) && isActive(t7)) {
			result.add(new MatchResult(t1, t7));
		} else if (areCompatible(t, t2) && areCompatible(t, t9) && isActive(t1) && isActive(t9)) {
			result.add(new MatchResult(t1, t9));
		} else if (areCompatible(t, t1b) && areCompatible(t, t2c) && isActive(t2b) && isActive(t2c)) {
			result.add(new MatchResult(t2b, t2c));
		} else if (areCompatible(t, t1b) && areCompatible(t, t8b) && isActive(t2b) && isActive(t8b)) {
			result.add(new MatchResult(t2b, t8b));
		} else if (areCompatible(t, t1b) && areCompatible(t, t10b) && isActive(t2b) && isActive(t10b)) {
			result.add(new MatchResult(t2b, t10b));
		} else if (areCompatible(t, t2b) && areCompatible(t, t8) && isActive(t1b) && isActive(t8)) {
			result.add(new MatchResult(t1b, t8));
		} else if (areCompatible(t, t2b) && areCompatible(t, t10) && isActive(t1b) && isActive(t10)) {
			result.add(new MatchResult(t1b, t10));
		} else if (areCompatible(t, t3) && areCompatible(t, t4a) && isActive(t4) && isActive(t4a)) {
			result.add(new MatchResult(t4, t4a));
		} else if (areCompatible(t, t3) && areCompatible(t, t7a) && isActive(t4) && isActive(t7a)) {
			result.add(new MatchResult(t4, t7a));
		} else if (areCompatible(t, t3) && areCompatible(t, t8a) && isActive(t4) && isActive(t8a)) {
			result.add(new MatchResult(t4, t8a));
		} else if (areCompatible(t, t4) && areCompatible(t, t7) && isActive(t3) && isActive(t7)) {
			result.add(new MatchResult(t3, t7));
		} else if (areCompatible(t, t4) && areCompatible(t, t8) && isActive(t3) && isActive(t8)) {
			result.add(new MatchResult(t3, t8));
		} else if (areCompatible(t, t5) && areCompatible(t, t6a) && isActive(t6) && isActive(t6a)) {
			result.add(new MatchResult(t6, t6a));
		} else if (areCompatible(t, t5) && areCompatible(t, t9a) && isActive(t6) && isActive(t9a)) {
			result.add(new MatchResult(t6, t9a));
		} else if (areCompatible(t, t5) && areCompatible(t, t10a) && isActive(t6) && isActive(t10a)) {
			result.add(new MatchResult(t6, t10a));
		} else if (areCompatible(t, t6) && areCompatible(t, t9) && isActive(t5) && isActive(t9)) {
			result.add(new MatchResult(t5, t9));
		} else if (areCompatible(t, t6) && areCompatible(t, t10) && isActive(t5) && isActive(t10)) {
			result.add(new MatchResult(t5, t10));
		}

		return result;
	}

	/**
	 * Collects each group collectLineTiles reports for a wrapped tile in the window, then drops
	 * groups whose tiles all lie in another group. Groups that only share some tiles are both
	 * kept, so one tile can appear in more than one returned group.
	 */
	public List<List<Tile>> findAllGroups(Tile[][] elementBoard, int currentCol, int visibleCols, int currentRow, int visibleRows) {
		List<List<Tile>> result = new ArrayList<List<Tile>>();
		List<MatchGroup<Tile>> allGroups = new ArrayList<MatchGroup<Tile>>();

		for (int i = currentRow; i < visibleRows; i++) {
			for (int j = currentCol; j < visibleCols; j++) {
				Tile element = elementBoard[i][j];
				if (element == null || !element.isWrapped()) {
					continue;
				}

				List<Tile> group = collectLineTiles(elementBoard, element, currentCol, visibleCols, currentRow, visibleRows);
				if (group != null && group.size() > 0) {
					allGroups.add(new MatchGroup<Tile>(group));
				}
			}
		}

		if (allGroups.size() > 0) {
			// mark the groups that are fully contained within other groups
			for (MatchGroup<Tile> g : allGroups) {
				markSubsumed(allGroups, g);
			}
		}
		for (MatchGroup<Tile> g : allGroups) {
			if (!g.subsumed) {
				result.add(g.items);
			}
		}

		return result;
	}

	/**
	 * Each magic tile in the window becomes its own one-tile group. Rows are scanned from
	 * visibleRows - 1 down to currentRow, so higher row indices come first; within a row, columns
	 * ascend.
	 */
	public List<List<Tile>> findMagicTiles(Tile[][] elementBoard, int currentCol, int visibleCols, int currentRow, int visibleRows) {
		List<List<Tile>> result = new ArrayList<List<Tile>>();
		List<Tile> l;

		for (int i = visibleRows - 1; i >= currentRow; i--) {
			for (int j = currentCol; j < visibleCols; j++) {
				Tile element = elementBoard[i][j];
				if (element == null || element.getMagic() == null) {
					continue;
				}

				l = new ArrayList<Tile>();
				result.add(l);
				l.add(element);
			}
		}
		return result;
	}

	/**
	 * The list must be non-empty, since get(0) throws on an empty one. createMagicFor uses this to
	 * choose a line magic.
	 */
	public static boolean allSameRow(List<Tile> elements) {
		int y = elements.get(0).getRow();
		for (Tile e : elements) {
			if (y != e.getRow()) {
				return false;
			}
		}
		return true;
	}

	public static boolean allSameColumn(List<Tile> elements) {
		int x = elements.get(0).getColumn();
		for (Tile e : elements) {
			if (x != e.getColumn()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the bounding box spans exactly three columns and three rows. Example: columns 2 to
	 * 4 of row 0 plus column 3 of rows 1 and 2 give spans of 2 and 2, so true. A straight five
	 * spans 4 and 0, and a 2x2 block with one extra tile spans 2 and 1, so both fail.
	 */
	public static boolean isGridShape(List<Tile> elements) {
		int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
		for (Tile e : elements) {
			if (e.getColumn() < minX) {
				minX = e.getColumn();
			}
			if (e.getColumn() > maxX) {
				maxX = e.getColumn();
			}
			if (e.getRow() < minY) {
				minY = e.getRow();
			}
			if (e.getRow() > maxY) {
				maxY = e.getRow();
			}
		}
		return maxX - minX == 2 && maxY - minY == 2;
	}

	/**
	 * Chooses where a new magic goes within l. It first takes a plain tile standing at
	 * board.firstPoint or board.secondPoint (x is column, y is row), then a random plain tile, and
	 * returns -1 if there is none. MathUtils.random(int, int) includes both ends, so every plain
	 * tile can be drawn.
	 */
	public int pickTileIndex(List<Tile> l) {
		if (board.firstPoint != null && board.secondPoint != null) {
			for (int i = 0; i < l.size(); i++) {
				Tile e = l.get(i);
				if ((e.getColumn() == board.firstPoint.x && e.getRow() == board.firstPoint.y)
						|| (e.getColumn() == board.secondPoint.x && e.getRow() == board.secondPoint.y)) {
					if (isPlainTile(e)) {
						return i;
					}
				}
			}
		}
		// randomly choose one element to place special on top:
		List<Tile> l1 = new ArrayList<Tile>();
		for (int i = 0; i < l.size(); i++) {
			Tile e = l.get(i);
			if (isPlainTile(e)) {
				l1.add(e);
			}
		}
		if (l1.size() > 0) {
			// indexOf maps the drawn tile back to its first position in l.
			return l.indexOf(l1.get(MathUtils.random(0, l1.size() - 1)));
		} else {
			return -1;
		}
	}

	/**
	 * Returns null for groups under four tiles or without a plain tile. Otherwise it returns the
	 * chosen tile and a magic type based on the group's size and shape.
	 */
	public MatchInfo createMagicFor(List<Tile> l) {
		MatchInfo newMagic;
		if (l.size() < 4) {
			newMagic = null;
		}
		else {
			int n = pickTileIndex(l);
			if (n < 0) {
				newMagic = null;
			} else {

				Tile e = l.get(n);
				// Four tiles give vertical in one row, horizontal in one column, otherwise help.
				// Five give same when straight, grid when the bounding box is 3x3, otherwise help.
				// Six or more give cross. Example: the four tiles at columns 4 to 7 of one row
				// give vertical, and a 2x2 block gives help.
				MagicType type = l.size() == 4 ? (allSameRow(l) ? MagicType.vertical : allSameColumn(l)
						? MagicType.horizontal : MagicType.help) : (l.size() == 5 ? (allSameRow(l) || allSameColumn(l) ? MagicType.same
						: isGridShape(l) ? MagicType.grid : MagicType.help) : MagicType.cross);
				newMagic = new MatchInfo();
				newMagic.tile = e;
				newMagic.magicType = type;
			}
		}
		return newMagic;
	}

	/**
	 * Groups with the same tiles, such as one three-in-line found from each of its tiles, collapse
	 * to the last of them: each earlier copy is marked subsumed and the loop stops. A group that
	 * is already subsumed skips every comparison. equals is identity here because MatchGroup does not
	 * override it.
	 */
	private void markSubsumed(List<MatchGroup<Tile>> allGroups, MatchGroup<Tile> g1) {
		for (MatchGroup<Tile> g2 : allGroups) {
			if (g2.subsumed || g1.subsumed) {
				continue;
			}
			if (g2.equals(g1)) {
				continue;
			}
			if (g2.items.containsAll(g1.items)) {
				g1.subsumed = true;
				break;
			} else if (g1.items.containsAll(g2.items)) {
				g2.subsumed = true;
				continue;
			}
		}
	}

	/**
	 * Treats null like an empty list, since collectLineTiles can return either.
	 */
	public static boolean isNotEmpty(List<?> items) {
		return items != null && items.size() > 0;
	}

	public static boolean isEmpty(List<?> items) {
		return items == null || items.size() <= 0;
	}
}
