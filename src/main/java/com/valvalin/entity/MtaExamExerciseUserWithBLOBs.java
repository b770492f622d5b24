package com.valvalin.entity;

/** A row of mta_exam_exercise_user with its TEXT columns. */
public class MtaExamExerciseUserWithBLOBs extends MtaExamExerciseUser {
	private String ksdaan;

	public String getKsdaan() {
		return ksdaan;
	}

	public void setKsdaan(String ksdaan) {
		this.ksdaan = ksdaan;
	}
}
