/*
 * Integer codes for filter content lists; after Undefined(0), the codes run 14 to 17.
 */
package fenlatro.cep.entity.enums

enum class FilterContentType(val value: Int)
{
    Undefined(0),
    CommunityCampaignList(14),
    CommunityMyCampaignList(15),
    CommunityMyOrderList(16),
    CommunityCampaignListMutiple(17),
}
