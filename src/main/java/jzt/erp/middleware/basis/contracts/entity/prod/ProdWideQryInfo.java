package jzt.erp.middleware.basis.contracts.entity.prod;

import java.util.Date;

import lombok.Data;

/**
 * The wide product row that the product queries copy ProdMainEntity into by property name.
 */
@Data
public class ProdWideQryInfo {
    private Long pk;
    private String branchId;
    private String prodId;
    private String ioId;
    private String prodNo;
    private Integer prodState;
    private String blocId;
    private String serialNo;
    private String isActive;
    private Integer isAllocate;
    private Integer deleteFlag;
    private Date lastModifyTime;
}
