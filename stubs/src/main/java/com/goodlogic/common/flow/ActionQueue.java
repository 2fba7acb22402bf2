package com.goodlogic.common.flow;

import com.goodlogic.common.chain.ChainHandler;
import com.goodlogic.common.chain.HandlerChain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs its handlers in the order they were added. prepare() fixes the list of a run, execute(params)
 * starts it. clear() or a new prepare() supersedes the running one: a continuation held from it then
 * does nothing.
 */
public class ActionQueue {
	private final List<ChainHandler> handlers = new ArrayList<ChainHandler>();
	private List<ChainHandler> prepared = new ArrayList<ChainHandler>();
	private int generation;

	public void add(ChainHandler handler) {
		handlers.add(handler);
	}

	public void enqueue(ChainHandler handler) {
		add(handler);
	}

	public void clear() {
		handlers.clear();
		generation++;
	}

	public void prepare() {
		prepared = new ArrayList<ChainHandler>(handlers);
		generation++;
	}

	public void execute(Map<String, Object> params) {
		new Run(prepared, generation).next(params);
	}

	/** One run over a prepared list; it is the continuation each handler gets. */
	private class Run implements HandlerChain {
		private final List<ChainHandler> list;
		private final int runGeneration;
		private int index;

		Run(List<ChainHandler> list, int runGeneration) {
			this.list = list;
			this.runGeneration = runGeneration;
		}

		@Override
		public void next(Map<String, Object> params) {
			if (runGeneration != generation || index >= list.size()) {
				return;
			}
			list.get(index++).execute(params, this);
		}
	}
}
