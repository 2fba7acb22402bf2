/*
 * Picks the swap to suggest as a hint. findMatch asks the finder for possible swaps and simulates
 * each one on a copied grid. Each simulation is scored by the tiles it would clear and the magic
 * its matches would create, and the highest score wins. SwapEvaluation holds one simulated result,
 * and its ordering puts higher scores first. Tile scores depend on the tile kind and the level's
 * pass condition type.
 */
package com.elnevex.match3.core.action;

import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.MatchFinder;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.elements.BadBarrier;
import com.elnevex.match3.core.elements.BadElement;
import com.elnevex.match3.core.elements.Devourer;
import com.elnevex.match3.core.entity.MatchInfo;
import com.elnevex.match3.core.entity.MatchResult;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.listener.HintFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Swap Evaluator
 */
public class SwapEvaluator implements HintFinder {

    MatchFinder logic;

    LevelBoard board;

    public SwapEvaluator(MatchFinder logic) {
        this.logic = logic;
        this.board = logic.board;
    }


    private SwapEvaluation simulateSwap(MatchResult swap) {
        Tile t1 = swap.first;
        Tile t2 = swap.second;

        // The swap is made on copies, so the real board and its tiles keep their positions.
        Tile[][] grid = copyGrid();

        Tile fst = grid[t1.row][t1.column];
        Tile snd = grid[t2.row][t2.column];

        // The copies swap coordinates and grid cells so that the finder sees the board after the
        // swap.
        fst.column = t2.column;
        fst.row = t2.row;

        snd.column = t1.column;
        snd.row = t1.row;

        grid[t1.row][t1.column] = snd;
        grid[t2.row][t2.column] = fst;

        // Matches made by the swapped pair are expanded by groupMatches into every tile that would
        // be removed.
        List<List<Tile>> matches = board.matchFinder.resolveCombination(grid, fst, snd, this.board.currentCol, this.board.visibleCols, this.board.currentRow, this.board.visibleRows);
        List<List<Tile>> removedList = board.matchFinder.groupMatches(grid, matches, this.board.currentCol, this.board.visibleCols, this.board.currentRow, this.board.visibleRows);
        ArrayList<Tile> removed = new ArrayList<Tile>(flatten(removedList));
        return new SwapEvaluation().setSwap(new MatchResult(t1, t2)).setMatches(matches).setCleared(removed).setGrid(grid).calculateScore();
    }

    /**
     * Removes duplicates by list lookup, keeping the order in which tiles are first seen.
     */
    private List<Tile> flatten(List<List<Tile>> nestedLists) {
        List<Tile> list = new ArrayList<Tile>();
        for (List<Tile> ts : nestedLists) {
            for (Tile t : ts) {
                if (!list.contains(t)) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    private boolean isSwapCandidate(Tile tile) {
        return tile.getBlockerAt() == null
                && tile.getCreatureAt() == null
                && tile.overlay == null
                && tile.obstacle == null
                && tile.onBreak(null) > 0;
    }

    class SwapEvaluation implements Comparable {
        MatchResult swap;
        List<List<Tile>> matches;
        List<Tile> cleared;
        Tile[][] grid;

        /**
         * Running total built by calculateScore; it starts at 0 and calculateScore adds to it, so
         * it must be called only once.
         */
        int score = 0;

        public SwapEvaluation() {
            super();
        }

        public int compareScore(SwapEvaluation other) {
            // The subtraction is reversed so sorting is descending: this at 90 against other at
            // 120 gives 30, placing this after other.
            return other.score - this.score;
        }

        public SwapEvaluation calculateScore() {
            for (Tile t : this.cleared) {
                this.score += scoreTile(t);
            }

            // Bonus per match that would create something: line magic 30, grid 40, cross 50, same
            // 60, and any element type 40.
            for (List<Tile> match : this.matches) {
                MatchInfo target = logic.createMagicFor(match);
                if (target != null) {
                    MagicType magicType = target.magicType;
                    ElementType elementType = target.elementType;
                    if (magicType != null) {
                        if (magicType == MagicType.horizontal || magicType == MagicType.vertical) {
                            this.score += 30;
                        } else if (magicType == MagicType.grid) {
                            this.score += 40;
                        } else if (magicType == MagicType.cross) {
                            this.score += 50;
                        } else if (magicType == MagicType.same) {
                            this.score += 60;
                        }
                    } else if (elementType != null) {
                        this.score += 40;
                    }
                }
            }

            return this;
        }

        public SwapEvaluation setSwap(MatchResult swap) {
            this.swap = swap;
            return this;
        }

        public SwapEvaluation setMatches(List<List<Tile>> matches) {
            this.matches = matches;
            return this;
        }

        public SwapEvaluation setGrid(Tile[][] grid) {
            this.grid = grid;
            return this;
        }

        public SwapEvaluation setCleared(List<Tile> cleared) {
            // Locked tiles are left out, so they add nothing to the score.
            this.cleared = new ArrayList<Tile>();
            for (Tile t : cleared) {
                if (!t.isLocked()) {
                    this.cleared.add(t);
                }
            }
            return this;
        }

        @Override
        public int compareTo(Object o) {
            return compareScore((SwapEvaluation) o);
        }
    }


    private Tile[][] copyGrid() {
        // Builds a fresh array on every call, with copies of the board's tiles and null for empty
        // cells.
        Tile[][] tmpGrid = new Tile[board.rows][];
        for (int y = 0; y < board.rows; y++) {
            tmpGrid[y] = new Tile[board.cols];
            for (int x = 0; x < board.cols; x++) {
                if (board.getElement(x, y) != null) {
                    tmpGrid[y][x] = board.getElement(x, y).copy();
                } else {
                    tmpGrid[y][x] = null;
                }
            }
        }
        return tmpGrid;
    }


    /**
     * Needs no blocker, creature, overlay or obstacle, a true hit(null), and layer 2 or layer 1
     * with a type above 0.
     */
    private boolean hasPotentialMatch(Tile tile) {
        return tile.getBlockerAt() == null
                && tile.getCreatureAt() == null
                && tile.overlay == null
                && tile.obstacle == null
                && tile.hit(null)
                && ((tile.getLayerAt(2) != null && tile.getLayerAt(2).type > 0) || (tile.getLayerAt(1) != null && tile.getLayerAt(1).type > 0));
    }

    /**
     * Base scores: a swap candidate gets 20 and a Devourer keeps 30. Under clearTrouble, a
     * BadElement keeps 30, a BadBarrier gets 50 and anything else 10; otherwise 10. A potential
     * match adds 30 under findMaps or takeHome and 10 otherwise, so a candidate tile in a findMaps
     * level scores 20 + 30 = 50.
     */
    private int scoreTile(Tile tile) {
        int score = 30;
        if (isSwapCandidate(tile)) {
            score = 20;
        } else if (tile instanceof Devourer) {
        } else if (this.board.passCondition.getPassConditionType() == PassConditionType.clearTrouble) {
            if (tile instanceof BadElement) {
            } else if (tile instanceof BadBarrier) {
                score = 50;
            } else {
                score = 10;
            }
        } else {
            score = 10;
        }

        if (hasPotentialMatch(tile)) {
            if (this.board.passCondition.getPassConditionType() == PassConditionType.findMaps) {
                score += 30;
            } else if (this.board.passCondition.getPassConditionType() == PassConditionType.takeHome) {
                score += 30;
            } else {
                score += 10;
            }
        }
        return score;
    }

    @Override
    public MatchResult findMatch(Tile[][] grid, int startCol, int endCol, int startRow, int endRow) {
        List<MatchResult> result = logic.findMatches(grid, startCol, endCol, startRow, endRow);
        MatchResult match = null;
        // With no possible swaps the result is null. Collections.sort is stable, so on equal
        // scores the finder's first swap wins.
        if (result.size() > 0) {
            List<SwapEvaluation> list = new ArrayList<SwapEvaluation>();
            for (MatchResult s : result) {
                list.add(simulateSwap(s));
            }
            Collections.sort(list);
            match = list.get(0).swap;

        }
        return match;
    }
}
