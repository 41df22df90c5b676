package campaign

typealias CampaignMapper = com.facebook.react.ReactPackage
