package jzt.erp.middleware.basis.contracts.entity.prod;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * The auth record of a product, read by pk.
 */
@Data
@Entity
public class ProdAuth_Info {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
}
