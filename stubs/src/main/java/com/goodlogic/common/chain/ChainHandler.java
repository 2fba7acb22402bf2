package com.goodlogic.common.chain;

import java.util.Map;

/**
 * One link of a step chain. It does its work and then calls chain.next(params) once, at once or
 * later (e.g. from an animation callback); not calling it ends the run.
 */
public abstract class ChainHandler {
	/** This step's type code. */
	public int effectType;

	public abstract void execute(Map<String, Object> params, HandlerChain chain);
}
