/*
 * Receives each EntityEvent as a single callback object.
 */
package com.elnevex.match3.core.listener;

import com.elnevex.match3.core.entity.EntityEvent;

public interface EntityListener {
	public void onEntityEvent(EntityEvent event);
}
