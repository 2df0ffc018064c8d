/*
 * Read-only product view on prod_main_info: @Immutable keeps Hibernate from writing changes of
 * these objects back.
 */
package jzt.erp.middleware.basis.contracts.entity.prod;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.Immutable;

/**
 * The common product view, read from the product main table.
 */
@Data
@Entity
@Immutable
@Table(name = "prod_main_info")
public class CommonProdInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String prodId;
    private String ioId;
    private String prodNo;
    /**
     * prodState is an Integer while isActive is a String; queries must match these types.
     */
    private Integer prodState;
    private String isActive;
    private Integer isAllocate;
    private Integer deleteFlag;
}
