package com.goodlogic.common.chain;

import java.util.Map;

/** The continuation a handler gets: calling next runs the following handler. */
public interface HandlerChain {
	void next(Map<String, Object> params);
}
