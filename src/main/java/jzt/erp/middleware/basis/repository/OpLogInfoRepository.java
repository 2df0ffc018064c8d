/*
 * Spring Data JPA repository that gives OpLogInfo standard CRUD, paging and sorting by a Long id.
 */
package jzt.erp.middleware.basis.repository;

import jzt.erp.middleware.basis.contracts.entity.OpLogInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OpLogInfoRepository extends JpaRepository<OpLogInfo, Long> {
}
