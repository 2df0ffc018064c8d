/*
 * Fetches the single user record for a staff id and deleteFlag, or null; several matches cause an
 * exception.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserMidInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserMidRepository extends JpaRepository<UserMidInfo, Long> {

    UserMidInfo findByStaffIdAndDeleteFlag(String staffId, Integer deleteFlag);
}
