package com.valvalin.entity;

/**
 * The exam form as the handlers bind it. mta_exam_kaoshi has no TEXT column that the code reads, so
 * this adds nothing to MtaExamKaoshi, whose mapper it goes through.
 */
public class MtaExamKaoshiWithBLOBs extends MtaExamKaoshi {
}
