package com.valvalin.entity;

/** A row of mta_exam_shijuan_kaoshi. */
public class MtaExamShijuanKaoshi extends MtaExamShijuanKaoshiKey {
}
