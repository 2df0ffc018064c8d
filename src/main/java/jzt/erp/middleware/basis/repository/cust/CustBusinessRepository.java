/*
 * Offers only the inherited CRUD, sorting and paging operations for customer business records
 * keyed by a Long id.
 */
package jzt.erp.middleware.basis.repository.cust;

import jzt.erp.middleware.basis.contracts.entity.cust.CustBusinessInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustBusinessRepository extends JpaRepository<CustBusinessInfo, Long> {
}
