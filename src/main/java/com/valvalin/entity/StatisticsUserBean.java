package com.valvalin.entity;

/** A user of the statistics screens; the controllers hold one and read none of it. */
public class StatisticsUserBean {
}
