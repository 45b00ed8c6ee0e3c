package com.cyrelia.play.bean;

/** The parameters an EventMessage carries; nothing reads members of it yet. */
public class EventParams {
}
