/*
 * Resolves one round of matched groups. resolveMatches builds the round state, plays the combo
 * sound, resolves each group in board.tileGroups, and then counts a move for non-swipe rounds.
 * resolveMatch chooses per-tile modifiers: a merge target for combine groups, or magic creation
 * for groups of more than three. resolveTile marks and hits a tile, then chains into the targets
 * of its magic and into adjacent tiles. board.matchedElements acts as the visited set that keeps
 * the recursion from hitting a tile twice, and each chained tile's power grows with its distance
 * from the magic that reached it.
 */
package com.elnevex.match3.core.action;

import com.badlogic.gdx.math.GridPoint2;
import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.MatchFinder;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.MatchInfo;
import com.elnevex.match3.core.enums.ElementType;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.listener.StateListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The moment when matched items actually disappear.
 */
public class MatchResolver implements StateListener {

    public GameBoard game;
    public LevelBoard board;

    public MatchResolver(GameBoard game) {
        this.game = game;
        this.board = game.boardModel;
    }

    /**
     * Chebyshev distance, the larger of the column gap and the row gap: location (3,5) against a
     * tile at column 1, row 4 gives max(2,1) = 2.
     */
    private int distance(GridPoint2 loc, Tile tile) {
        int x = Math.abs(loc.x - tile.getColumn());
        int y = Math.abs(loc.y - tile.getRow());
        return x > y ? x : y;
    }

    /**
     * The combo sound is skipped while hintShown is set. Only the sound name is clamped, so names
     * never go past "sounds.combo.9" while ComboTipAction still reads the full comboCount.
     */
    private void playComboSound() {
        if (!board.hintShown) {
            SoundPlayer.play("sounds.combo." + Math.min(board.comboCount, 9));
        }
    }

    /**
     * Adjacent tiles found by the matchFinder inherit this tile's power. Tiles already in
     * matchedElements are skipped.
     */
    private void resolveConnected(Tile tile) {
        // Neighbours are gathered in a fresh set for each call and limited to the visible window.
        Set<Tile> s = new HashSet<Tile>();
        board.matchFinder.addAdjacentMatches(board.elements, tile, s, board.currentCol, board.visibleCols, board.currentRow, board.visibleRows);
        if (s.size() > 0) {
            for (Tile t : s) {
                if (!board.matchedElements.contains(t)) {
                    t.setPower(tile.getPower());
                    resolveTile(t, null);
                }
            }
        }
    }

    private void resolveTile(Tile tile, Map<String, ?> modifier) {
        Magic ability = tile.getFreeMagic();
        // The membership check makes a repeated call a no-op, which ends cycles between magic
        // targets and neighbours.
        if (!board.matchedElements.contains(tile)) {
            board.matchedElements.add(tile);
            tile.onHitStart(modifier);
            if (ability != null) {
                applyTileEffect(tile);
            }
            // Only blocking tiles that belong to this round's groups spread to their neighbours.
            if (tile.isBlocking() && board.groupedTiles.contains(tile)) {
                resolveConnected(tile);
            }
        }
    }

    private void resolveMatch(List<Tile> match) {
        // Group tiles start at power 0; tiles reached by magic get their power from
        // applyTileEffect.
        setPriority(match, 0);
        Tile originalTile = match.get(0);
        // The first tile's type alone decides whether the whole group is treated as a combine
        // group.
        if (isCombineType(originalTile.getType())) {
            if (match.size() == 1) {
                resolveTile(originalTile, new HashMap<String, Object>());
            } else {
                int index = board.matchFinder.pickTileIndex(match);
                // pickTileIndex gives -1 when no tile is plain; the first tile is then the target.
                Tile targetTile = match.get(Math.max(index, 0));
                Map<String, Object> map;
                // Every tile except the target gets a moveTo with the target's cell, and the
                // target gets an empty map. For a target at column 2, row 4, the others get (2,4).
                for (int i = 0; i < match.size(); i++) {
                    Tile t = match.get(i);
                    map = new HashMap<String, Object>();
                    if (!targetTile.equals(t)) {
                        map.put("moveTo", new GridPoint2(targetTile.getColumn(), targetTile.getRow()));
                    }
                    resolveTile(t, map);
                }
                SoundPlayer.play("sound.egg.crush");
            }
        } else if (match.size() <= 3) {
            for (Tile t : match) {
                resolveTile(t, null);
            }
        } else if (match.size() > 3) {
            // Only the tile chosen by createMagicFor gets params, and magicType is used before
            // elementType. If nothing is chosen, every tile gets null.
            MatchInfo matchInfo = board.matchFinder.createMagicFor(match);
            Map<String, Object> params;
            for (Tile t : match) {
                if (matchInfo != null && matchInfo.tile != null && t.equals(matchInfo.tile)) {
                    params = new HashMap<String, Object>();
                    if (matchInfo.magicType != null) {
                        params.put("magicType", matchInfo.magicType);
                    } else if (matchInfo.elementType != null) {
                        params.put("elementType", matchInfo.elementType);
                    }
                } else {
                    params = null;
                }
                resolveTile(t, params);
            }
        }
    }

    private void setPriority(List<Tile> match, int p) {
        if (match != null) {
            for (Tile t : match) {
                t.setPower(p);
            }
        }
    }

    /**
     * True for the twelve combine element types.
     */
    public static boolean isCombineType(ElementType candidate) {
        return candidate == ElementType.combineA || candidate == ElementType.combineB
                || candidate == ElementType.combineC || candidate == ElementType.combineD
                || candidate == ElementType.combineE || candidate == ElementType.combineF
                || candidate == ElementType.combineTwoA || candidate == ElementType.combineTwoB
                || candidate == ElementType.combineTwoC || candidate == ElementType.combineTwoD
                || candidate == ElementType.combineTwoE || candidate == ElementType.combineTwoF;
    }

    private void applyTileEffect(Tile tile) {
        Magic ability = tile.getFreeMagic();
        if (ability != null) {
            List<GridPoint2> locations = ability.findTargets(this.board.elements);
            if (locations != null && locations.size() > 0) {
                for (GridPoint2 loc : locations) {
                    int distance = distance(loc, tile);
                    Tile t = this.board.getElement(loc.x, loc.y);
                    if (t != null) {
                        // Targets are skipped when not swappable, already matched, or in this
                        // round's groups, which resolve through their own group. Power is distance
                        // plus the source's power: a source at 0 hitting a tile three columns away
                        // gives 3.
                        if (t.isSwappable() && !board.matchedElements.contains(t) && !board.groupedTiles.contains(t)) {
                            t.setPower(distance + tile.getPower());
                            resolveTile(t, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * prepareRound must run first, because resolution reads the groupedTiles and removedElements
     * it builds.
     */
    @Override
    public void resolveMatches(boolean lastWasSwipe) {
        prepareRound(lastWasSwipe);
        playComboSound();
        for (List<Tile> match : board.tileGroups) {
            resolveMatch(match);
        }
        finishRound(lastWasSwipe);
    }

    protected void prepareRound(boolean swipe) {
        // dirty is cleared and the round's timers reset before any tile is hit.
        board.dirty = false;
        board.timers.clear();
        board.groupedTiles = MatchFinder.flatten(board.tileGroups);
        List<List<Tile>> removedList = board.matchFinder.groupMatches(board.elements, board.tileGroups, board.currentCol, board.visibleCols, board.currentRow, board.visibleRows);
        // removedElements holds every tile that groupMatches expands the groups into, flattened.
        board.removedElements = MatchFinder.flatten(removedList);
    }

    protected void finishRound(boolean swipe) {
        // Only a non-swipe round counts as a move and, with a move limit, uses one up.
        if (!swipe) {
            board.swapCount++;
            if (board.levelData.getPassCondition().getMoveLimit() > 0) {
                game.useMove();
            }
        }
    }
}
