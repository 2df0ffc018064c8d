/*
 * Maps the same prod_main_info table as ProdMainEntity, but with only eight of its columns. ioId,
 * serialNo, isActive and isAllocate are not mapped here, so this entity neither reads nor writes
 * them.
 */
package jzt.erp.middleware.basis.contracts.entity.prod;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A product of a branch (first version); the same rows as ProdMainEntity.
 */
@Data
@Entity
@Table(name = "prod_main_info")
public class ProdMain_Info {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String prodId;
    private String prodNo;
    private Integer prodState;
    private String blocId;
    private Integer deleteFlag;
    private Date lastModifyTime;
}
