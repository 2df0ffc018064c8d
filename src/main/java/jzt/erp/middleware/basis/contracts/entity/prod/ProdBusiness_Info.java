/*
 * Business record of one product in one branch, keyed by a generated pk, with a boxed deleteFlag
 * that is null when unset.
 */
package jzt.erp.middleware.basis.contracts.entity.prod;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * The business record of a branch's product.
 */
@Data
@Entity
public class ProdBusiness_Info {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String prodId;
    private Integer deleteFlag;
}
