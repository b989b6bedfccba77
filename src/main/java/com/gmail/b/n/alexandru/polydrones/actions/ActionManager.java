/*
 * Queues actions and runs them strictly in order: only the head executes, and it starts the next
 * one by calling endAction. A budget of MAX_NR_OF_ACTIONS limits non-end-turn actions, and a
 * single listener is told each time that budget changes.
 */
package com.gmail.b.n.alexandru.polydrones.actions;

import com.gmail.b.n.alexandru.polydrones.actions.types.EndTurnAction;

import java.util.LinkedList;
import java.util.Queue;

public class ActionManager 
{
	public final static int MAX_NR_OF_ACTIONS = 3;

	public Queue<Action> actions = new LinkedList<>();
	public int actionCounter;
	
	/**
	 * A no-op default means listener is never null before addListener; addListener replaces it
	 * rather than adding another.
	 */
	private ActionManagerListener listener = new ActionManagerListener() {@Override public void call() {}};
	
	public void add(Action action) 
	{
		// The counter starts at 0, so before resetCounter only an EndTurnAction is accepted; after
		// a reset to 3, three actions pass and a fourth is dropped.
		if(actionCounter > 0 || action.getClass().equals(EndTurnAction.class))	
		{
			actions.add(action);
			
			// A size of 1 means the queue was idle, so the action runs now; otherwise it waits for
			// the head to call endAction.
			if(actions.size() == 1)
			{
				playNext();
			}
			
			if(!action.getClass().equals(EndTurnAction.class))
			{
				subtractAction();
			}
		}
	}
	
	public void addListener(ActionManagerListener listener)
	{
		this.listener = listener;
	}
	
	public void resetCounter()
	{
		actionCounter = MAX_NR_OF_ACTIONS;
		listener.call();
	}
	
	public int getCounter()
	{
		return actionCounter;
	}
	
	public void subtractAction()
	{
		actionCounter--;
		listener.call();
	}
	
	public void playNext()
	{
		if(actions.size() > 0)
		{
			actions.peek().execute();
		}
	}
	
	public void remove(Action action)
	{
		actions.remove(action);
	}
	
	public static interface ActionManagerListener
	{
		public void call();
	}
}
