/*
 * Parses a level's hint file once, in the constructor, into an ordered list of cell steps, then
 * serves those steps through an index that only moves forward through refresh. show and hide
 * switch visibility together with the running flag that isRunning reports. The group never takes
 * touches, so it cannot catch taps meant for the board under it.
 */
package com.elnevex.match3.help;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tutorial hint of a level: a sequence of steps, each naming the cells the player should match.
 * HintAction highlights the current step's cells, and a clear of those cells moves on to the next
 * step. The steps are read from ui/help/hint_&lt;level&gt;.txt, one step a line, cells as
 * "column,row" separated by ';' or spaces. Levels without that file have no hint.
 */
public class HintHelper extends Group {

    /**
     * Steps in file order; each holds at least one cell, since lines that yield no cell are
     * dropped.
     */
    private final List<List<GridPoint2>> steps = new ArrayList<List<GridPoint2>>();
    /**
     * Index of the current step; it stops at steps.size() once every step is done and never goes
     * past it.
     */
    private int stepIndex;
    private boolean running;

    public static String hintPath(int level) {
        return "ui/help/hint_" + level + ".txt";
    }

    public static boolean isAvailable(int level) {
        return Gdx.files.internal(hintPath(level)).exists();
    }

    public HintHelper(int level) {
        setTouchable(Touchable.disabled);
        setVisible(false);
        // Nothing here checks that the file exists; isAvailable is the check for that.
        FileHandle file = Gdx.files.internal(hintPath(level));
        for (String line : file.readString().split("\r?\n")) {
            List<GridPoint2> cells = new ArrayList<GridPoint2>();
            // Example: the line "2,3; 4,3 5,3" splits into three tokens giving (2,3), (4,3) and
            // (5,3); a token without exactly one comma is skipped, while a non-number beside the
            // comma makes parseInt throw.
            for (String cell : line.trim().split("[;\\s]+")) {
                String[] xy = cell.split(",");
                if (xy.length == 2) {
                    cells.add(new GridPoint2(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim())));
                }
            }
            // Blank or unparsable lines add no step, so they leave the numbering of the real steps
            // unchanged.
            if (!cells.isEmpty()) {
                steps.add(cells);
            }
        }
    }

    /** Whether a step remains to be shown. */
    public boolean hasTarget() {
        return stepIndex < steps.size();
    }

    /** Cells of the current step, or null when all steps are done. */
    public List<GridPoint2> getTargetCells() {
        return hasTarget() ? steps.get(stepIndex) : null;
    }

    public void show() {
        running = true;
        setVisible(true);
    }

    public void hide() {
        running = false;
        setVisible(false);
    }

    /** The current step's cells were cleared: move on to the next step. */
    public void refresh() {
        // The guard keeps stepIndex at steps.size() at most, so clears after the last step still
        // leave getTargetCells returning null.
        if (hasTarget()) {
            stepIndex++;
        }
    }

    /** While a step is shown, the idle swap hint stays off. */
    public boolean isRunning() {
        return running;
    }
}
