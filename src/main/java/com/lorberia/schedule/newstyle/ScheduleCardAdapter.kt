/*
 * Declares ScheduleCardAdapter as a final class with no members and a no-argument constructor.
 */
package com.lorberia.schedule.newstyle

class ScheduleCardAdapter
