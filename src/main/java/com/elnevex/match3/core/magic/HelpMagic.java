/*
 * A help spell that only plays the colour elimination sound. It overrides neither findTargets nor
 * onCast, so the versions inherited from Magic apply.
 */
package com.elnevex.match3.core.magic;

import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.goodlogic.common.utils.SoundPlayer;

public class HelpMagic extends Magic {
    ElementType elementType;
    @Override
    public MagicType getMagicType() {
        return MagicType.help;
    }

    @Override
    protected void applyEffect() {
        SoundPlayer.play("sound.eliminate.color");
    }

    @Override
    public Magic createMagic() {
        // Only elementType is copied into the new instance.
        HelpMagic m = new HelpMagic();
        m.elementType = elementType;
        return m;
    }
}
