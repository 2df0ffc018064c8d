/*
 * Offers only the inherited CRUD, sorting and paging operations for product authorization records
 * keyed by a Long id.
 */
package jzt.erp.middleware.basis.repository.prod;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdAuth_Info;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ProdAuthRepository extends JpaRepository<ProdAuth_Info, Long> {
}
