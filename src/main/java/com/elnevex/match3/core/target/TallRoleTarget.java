/*
 * Role target whose items fly to a point 60 units above the role's origin instead of to the
 * basket.
 */
package com.elnevex.match3.core.target;

import com.badlogic.gdx.math.Vector2;
import com.elnevex.match3.core.entity.ItemData;

public class TallRoleTarget extends RoleTarget{
	public TallRoleTarget(ItemData itemData) {
		super(itemData);
	}
	
	@Override
	public Vector2 getTargetPosition(){
		return roleActor.localToStageCoordinates(tempPosition.set(0, 60));
	}
}
