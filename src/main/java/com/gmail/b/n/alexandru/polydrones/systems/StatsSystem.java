/*
 * Queues stat changes in two static maps and applies them in one batch to an entity's
 * StatsComponent, clamping each result. Callers queue with add, subtract, addMax or subtractMax
 * and then call apply. apply updates maximums first, clamped to Assets.MAX_STATS, and then current
 * values, clamped to the new maximums. It then refreshes labels if the entity is selected and
 * empties both maps. The maps are shared, so queued changes go to whichever entity apply receives
 * next.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.StatsComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.SelectionSystem;

import java.util.HashMap;

public class StatsSystem extends EntitySystem
{

	private static HashMap<Integer, Integer> maxStats = new HashMap<>();
	private static HashMap<Integer, Integer> stats = new HashMap<>();

	/**
	 * put replaces the entry, so a second call for the same parameter before apply overwrites the
	 * first instead of summing; the shared map itself is returned.
	 */
	public static HashMap<Integer, Integer> addMax(int parameter, int value)
	{

		maxStats.put(parameter, value);
		return maxStats;
	}

	public static HashMap<Integer, Integer> subtractMax(int parameter, int value)
	{
		maxStats.put(parameter, -value);
		return maxStats;
	}

	public static HashMap<Integer, Integer> add(int parameter, int value)
	{
		stats.put(parameter, value);
		return stats;
	}

	public static HashMap<Integer, Integer> subtract(int parameter, int value)
	{
		stats.put(parameter, -value);
		return stats;
	}

	public static void apply(Entity entity)
	{
		StatsComponent sc = Mappers.statsComponentMapper.get(entity);
		// Maximums are applied first so that the clamp in the second loop uses the updated
		// ceiling.
		for (int key : maxStats.keySet())
		{
			sc.maxParameters.put(key,
					computeStat(sc.maxParameters.get(key), maxStats.get(key), Assets.MAX_STATS));
		}

		for (int key : stats.keySet())
		{
			sc.parameters.put(key,
					computeStat(sc.parameters.get(key), stats.get(key), sc.maxParameters.get(key)));
		}
		
		if(entity.equals(SelectionSystem.getSelectedEntity()))
			Screens.gameScreen.updateLabels(entity);
		
		maxStats.clear();
		stats.clear();
	}

	/**
	 * Clamps before+added to the range 0..ceil; for example 8-10 gives 0, and 8+5 with ceil 10
	 * gives 10.
	 */
	public static int computeStat(int before, int added, int ceil)
	{
		int after = before + added;

		if (after < 0)
			after = 0;

		else if (after > ceil)
			after = ceil;

		return after;
	}
}
