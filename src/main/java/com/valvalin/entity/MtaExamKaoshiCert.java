package com.valvalin.entity;

/** A row of mta_exam_kaoshi_cert. */
public class MtaExamKaoshiCert extends MtaExamKaoshiCertKey {
}
