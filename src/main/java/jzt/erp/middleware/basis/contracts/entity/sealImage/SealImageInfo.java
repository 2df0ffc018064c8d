package jzt.erp.middleware.basis.contracts.entity.sealImage;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A branch's seal image of one type; isSeal 1 marks it as deleted.
 */
@Data
@Entity
public class SealImageInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String imageType;
    private Integer isSeal;
}
