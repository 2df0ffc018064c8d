package jzt.erp.middleware.basis.contracts.entity;

/**
 * The level of an operation log entry.
 */
public enum ELogLevel {
    System
}
