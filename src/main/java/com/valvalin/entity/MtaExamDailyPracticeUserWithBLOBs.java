package com.valvalin.entity;

/** A row of mta_exam_daily_practice_user with its TEXT columns. */
public class MtaExamDailyPracticeUserWithBLOBs extends MtaExamDailyPracticeUser {
	private String ksdaan;

	public String getKsdaan() {
		return ksdaan;
	}

	public void setKsdaan(String ksdaan) {
		this.ksdaan = ksdaan;
	}
}
