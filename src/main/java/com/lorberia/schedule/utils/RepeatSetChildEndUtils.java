/*
 * Both public methods funnel into writeSlot. It picks one of the parent's two slots and rewrites
 * the whole row through App.updateSchCLRepeatData, passing the other slot's stored date and state
 * through unchanged. setParentState takes the slot dates from the caller. setParentStateIsEnd
 * reloads the parent and derives the state from the child's schIsEnd.
 */
package com.lorberia.schedule.utils;

import com.lorberia.schedule.applcation.App;

import java.util.Map;

/**
 * 重复记事的子记事被改动（顺延、完成）后，更新父重复记事的状态。
 * 父记事记录两个日期槽 repDateOne/repDateTwo 及各自的状态 repStateOne/repStateTwo：
 * 子记事的重复日期已在某个槽里时只改那个槽的状态；否则写进第一个空槽，
 * 两槽都有日期时替换较早的那个。状态 1 表示该日的子记事已改动，3 表示已完成。
 */
public class RepeatSetChildEndUtils {

	/** 子记事已改动（顺延、编辑） */
	private static final int STATE_CHANGED = 1;
	/** 子记事已完成 */
	private static final int STATE_END = 3;

	/**
	 * 子记事被顺延或改动
	 *
	 * @param repId      父重复记事 id
	 * @param repDate    子记事对应的重复日期
	 * @param repDateTwo 父记事的第二个日期槽
	 * @param repDateOne 父记事的第一个日期槽
	 * @param parent     父记事（含 repDateOne、repDateTwo、repStateOne、repStateTwo）
	 */
	public void setParentState(int repId, String repDate, String repDateTwo, String repDateOne,
			Map<String, String> parent) {
		// The caller passes repDateTwo before repDateOne; they are put back in slot order here.
		writeSlot(repId, repDate, repDateOne, repDateTwo, parent, STATE_CHANGED);
	}

	/**
	 * 切换子记事的完成状态之前调用。map 为子记事（schRepeatID、schRepeatDate、schIsEnd 为切换前的值）：
	 * 由未完成变为完成时父记事该日记为已完成，由完成变回未完成时记为已改动。
	 */
	public void setParentStateIsEnd(Map<String, String> map) {
		int repId = Integer.parseInt(map.get("schRepeatID"));
		Map<String, String> parent = App.getDBcApplication().QueryStateData(repId);
		if (parent == null) {
			return;
		}
		String repDate = StringUtils.getIsStringEqulesNull(map.get("schRepeatDate"));
		if ("".equals(repDate)) {
			return;
		}
		// A schIsEnd of "0" means the toggle will mark the child done, so the state is 3; any
		// other value gives 1.
		int state = "0".equals(map.get("schIsEnd")) ? STATE_END : STATE_CHANGED;
		writeSlot(repId, repDate, StringUtils.getIsStringEqulesNull(parent.get("repDateOne")),
				StringUtils.getIsStringEqulesNull(parent.get("repDateTwo")), parent, state);
	}

	private void writeSlot(int repId, String repDate, String dateOne, String dateTwo,
			Map<String, String> parent, int state) {
		App app = App.getDBcApplication();
		boolean useOne;
		// When both slots hold other dates, slot one is replaced unless its time is strictly
		// later, so equal times also replace slot one.
		if (!"".equals(dateOne) && repDate.equals(dateOne)) {
			useOne = true;
		} else if (!"".equals(dateTwo) && repDate.equals(dateTwo)) {
			useOne = false;
		} else if ("".equals(dateOne)) {
			useOne = true;
		} else if ("".equals(dateTwo)) {
			useOne = false;
		} else {
			// 两个槽都有日期：替换较早的那个
			useOne = !(DateUtil.parseDateTime(dateOne).getTime() > DateUtil.parseDateTime(dateTwo).getTime());
		}
		if (useOne) {
			app.updateSchCLRepeatData(repId, repDate, parent.get("repDateTwo"), state, stateOf(parent, "repStateTwo"));
		} else {
			app.updateSchCLRepeatData(repId, parent.get("repDateOne"), repDate, stateOf(parent, "repStateOne"), state);
		}
	}

	private int stateOf(Map<String, String> parent, String key) {
		String value = parent.get(key);
		// Null or empty reads as 0; other non-numeric text throws NumberFormatException.
		if (value == null || "".equals(value)) {
			return 0;
		}
		return Integer.parseInt(value);
	}
}
