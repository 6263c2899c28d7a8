package com.lannorix.customer.domain;

/**
 * 节点记录
 */
public class MedicalRecord {
}
