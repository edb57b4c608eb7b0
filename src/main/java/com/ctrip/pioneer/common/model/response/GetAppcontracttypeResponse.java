/*
 * Response holding a list of ContractTypeItem entries plus two integer contract type values,
 * ContractType and ContractType2. The two values are exposed both as public fields and through
 * plain getters and setters.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.ContractTypeItem;

import java.util.ArrayList;
import java.util.List;

public class GetAppcontracttypeResponse extends ApiResponse {
    private static final long serialVersionUID = 7965246466682395459L;

    public List<ContractTypeItem> typeList;

    public int ContractType;
    public int ContractType2;

    /**
     * A null field yields a new empty list on each call, and that list is not kept, so changes
     * made to it are lost.
     */
    public List<ContractTypeItem> getLXContractTypeItemList() {
        return typeList == null ? new ArrayList<ContractTypeItem>() : typeList;
    }

	public int getContractType() {
		return ContractType;
	}

	public void setContractType(int contractType) {
		this.ContractType = contractType;
	}

	public int getContractType2() {
		return ContractType2;
	}

	public void setContractType2(int contractType2) {
		this.ContractType2 = contractType2;
	}

}
