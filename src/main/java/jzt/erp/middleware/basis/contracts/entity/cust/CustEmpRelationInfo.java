package jzt.erp.middleware.basis.contracts.entity.cust;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A customer's staff relation for one business type; the same record as CustEmpRelEntity.
 */
@Data
@Entity
@Table(name = "cust_emp_relation")
public class CustEmpRelationInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String custId;
    private String businesTypeCode;
    private String staffId;
    private String staffName;
}
