/*
 * Customer logistics record that maps only its key; no other column is read or written.
 */
package jzt.erp.middleware.basis.contracts.entity.cust;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A customer's logistics record.
 */
@Data
@Entity
public class CustLogisticsInfo {
    /**
     * IDENTITY: pk stays null until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
}
