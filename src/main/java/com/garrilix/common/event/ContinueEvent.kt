package com.garrilix.common.event

/** A reward ad watched for position code: the flow that asked for it goes on. */
class ContinueEvent(val code: Int)
