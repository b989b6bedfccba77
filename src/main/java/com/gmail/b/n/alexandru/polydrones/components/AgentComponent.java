/*
 * Holds per-entity steering state for a gdx-ai Agent: a line path and Catmull-Rom spline for the
 * route, the active steering behavior, speed and acceleration limits, a tag flag and the waypoint
 * list.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.AIUtils.steer.Agent;

public class AgentComponent implements Component
{
	public Agent agent;
	public LinePath<Vector3> linePath;
	public CatmullRomSpline<Vector3> catmullRomSpline;
	public SteeringBehavior<Vector3> steeringBehavior;
	
	public float zeroLinearSpeedThreshold, t;
	public float maxLinearSpeed, maxLinearAcceleration;
	public float maxAngularSpeed, maxAngularAcceleration;
	
	public boolean tagged;
	/**
	 * Created empty here, so it is never null on a new component.
	 */
	public Array<Vector3> waypoints = new Array<>();
}
