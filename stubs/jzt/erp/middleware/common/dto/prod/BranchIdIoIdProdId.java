package jzt.erp.middleware.common.dto.prod;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the shared library's key combination DTO.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BranchIdIoIdProdId {
    private String branchId;
    private String ioId;
    private String prodId;
}
