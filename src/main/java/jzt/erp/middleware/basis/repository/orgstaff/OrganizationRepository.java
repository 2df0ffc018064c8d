/*
 * Finds organization records by name, id, branch, department, level, taxpayer number and easId. It
 * also pages them by deletion flag and finds the highest level code under a prefix.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationInfo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface OrganizationRepository extends JpaRepository<OrganizationInfo, Long> {

    OrganizationInfo findByOrgNameAndIsBranchAndDeleteFlag(String orgName, Integer isBranch, Integer deleteFlag);

    OrganizationInfo findByOrgNameAndDeleteFlagAndBranchIdIsNotNull(String orgName, Integer deleteFlag);

    OrganizationInfo findByOrgIdAndDeleteFlag(String orgId, Integer deleteFlag);

    List<OrganizationInfo> findAllByIsBranchAndDeleteFlag(Integer isBranch, Integer deleteFlag);

    /**
     * Single-result lookup: null when absent, and an exception if the branch has several rows with
     * these flags.
     */
    OrganizationInfo findByBranchIdAndIsBranchAndDeleteFlag(String branchId, Integer isBranch, Integer deleteFlag);

    OrganizationInfo findByOrgLevel(String orgLevel);

    List<OrganizationInfo> findAllByBranchIdAndIsBranch(String branchId, Integer isBranch);

    /**
     * Returns one page of rows with the given deleteFlag; the Pageable sets page size and order.
     */
    Page<OrganizationInfo> findAllByDeleteFlag(Integer deleteFlag, Pageable pageable);

    List<OrganizationInfo> findAllByEasIdAndDeleteFlag(Integer easId, Integer deleteFlag);

    /**
     * queryFirst behaves like findFirst, returning one row, or null, when taxpayer number, branch
     * flag and deletion flag all match.
     */
    OrganizationInfo queryFirstByTaxpayerNoAndIsBranchAndDeleteFlag(String taxpayerNo, Integer isBranch, Integer deleteFlag);

    OrganizationInfo findByDeptIdAndIsBranch(String deptId, Integer isBranch);

    List<OrganizationInfo> findAllByDeptId(String deptId);

    OrganizationInfo findByDeptIdAndDeleteFlag(String deptId, Integer deleteFlag);

    List<OrganizationInfo> findAllByDeptIdAndDeleteFlag(String deptId, Integer deleteFlag);

    /**
     * Throws if several rows share the department id; findAllByDeptId above returns them all.
     */
    OrganizationInfo findByDeptId(String deptId);

    /**
     * Returns the largest orgLevel that starts with the prefix and has exactly the given length,
     * by string comparison. For example, prefix 01 with length 4 over 01, 0101 and 0103 gives
     * 0103, and the result is null when nothing qualifies.
     */
    @Query("select max(o.orgLevel) from OrganizationInfo o"
            + " where o.orgLevel like concat(:orgLevel, '%') and length(o.orgLevel) = :orgLevelLenth")
    String GetOrganizationByMaxOrgLevel(@Param("orgLevel") String orgLevel, @Param("orgLevelLenth") Integer orgLevelLenth);
}
