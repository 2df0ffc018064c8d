package jzt.erp.middleware.basis.contracts.entity.prod;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A licence of a branch's product and io id; the same rows as ProdLicense_Info.
 */
@Data
@Entity
@Table(name = "prod_license_info")
public class ProdLicEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String prodId;
    private String ioId;
    private Integer deleteFlag;
}
