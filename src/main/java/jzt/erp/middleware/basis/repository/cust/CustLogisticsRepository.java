/*
 * Offers only the inherited CRUD, sorting and paging operations for customer logistics records
 * keyed by a Long id.
 */
package jzt.erp.middleware.basis.repository.cust;

import jzt.erp.middleware.basis.contracts.entity.cust.CustLogisticsInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustLogisticsRepository extends JpaRepository<CustLogisticsInfo, Long> {
}
