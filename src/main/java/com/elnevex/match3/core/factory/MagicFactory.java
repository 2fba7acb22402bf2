/*
 * Maps a MagicType to a new instance of its Magic subclass, so each call returns a new object.
 * createTileFromSpec calls it with the type found in the spec string and passes the result to
 * setMagic.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.magic.BigCrossMagic;
import com.elnevex.match3.core.magic.BigGridMagic;
import com.elnevex.match3.core.magic.BigHorizontalMagic;
import com.elnevex.match3.core.magic.BigVerticalMagic;
import com.elnevex.match3.core.magic.ClearMagic;
import com.elnevex.match3.core.magic.ColorMagic;
import com.elnevex.match3.core.magic.CrossMagic;
import com.elnevex.match3.core.magic.GridMagic;
import com.elnevex.match3.core.magic.HelpMagic;
import com.elnevex.match3.core.magic.HorizontalMagic;
import com.elnevex.match3.core.magic.VerticalMagic;

public class MagicFactory {
    public static Magic createMagic(MagicType type) {
        Magic magic = null;

        // A null type throws NullPointerException at the switch. A constant with no case here
        // matches nothing and returns null, as there is no default.
        switch (type) {

            case horizontal:
                magic = new HorizontalMagic();
                break;

            case vertical:
                magic = new VerticalMagic();
                break;

            case cross:
                magic = new CrossMagic();
                break;

            case same:
                magic = new ColorMagic();
                break;

            case help:
                magic = new HelpMagic();
                break;

            case grid:
                magic = new GridMagic();
                break;

            case bigHorizontal:
                magic = new BigHorizontalMagic();
                break;

            case bigVertical:
                magic = new BigVerticalMagic();
                break;

            case bigCross:
                magic = new BigCrossMagic();
                break;

            case bigGrid:
                magic = new BigGridMagic();
                break;

            case clear:
                magic = new ClearMagic();
                break;

        }
        return magic;
    }
}
